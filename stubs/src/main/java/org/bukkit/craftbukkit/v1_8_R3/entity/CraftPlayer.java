/* Stand-in for the server (CraftBukkit 1_8_R3), not the real one: an in-memory server that runs one plug-in. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;

/** A player of the stand-in server; what it receives is printed and kept. */
public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final EntityPlayer handle;
    private Location location;
    private boolean online;
    private boolean op;
    private final Set<String> permissions = new HashSet<>();
    private double health = 20;
    private boolean onGround = true, flying, sneaking, sprinting, blocking;
    private float fallDistance;
    private int fireTicks;
    private Vector velocity = new Vector();
    private ItemStack itemInHand;
    private final Inventory crafting = new Inventory(5, "container.crafting");
    private InventoryView openInventory;
    private final List<PotionEffect> effects = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    /** An offline player of this name. */
    public CraftPlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        this.handle = new EntityPlayer(server.getServer(), server.getWorld().getHandle(), new GameProfile(uuid, name),
                new PlayerInteractManager(server.getWorld().getHandle()));
        this.handle.playerConnection = new PlayerConnection(handle);
        this.location = new Location(server.getWorld(), 0.5, 64, 0.5);
        this.openInventory = new InventoryView(crafting, crafting, this);
    }

    public EntityPlayer getHandle() { return handle; }

    public void setOnline(boolean online) { this.online = online; }

    /** A message to the player: printed and kept. */
    public void receive(String message) {
        messages.add(message);
        server.getOut().println("[to " + name + "] " + message);
    }

    public List<String> getMessages() { return messages; }

    /** Sets where the player is, as the client reports it, without events. */
    public void setLocation(Location location, boolean onGround) {
        this.location = location.clone();
        this.onGround = onGround;
    }

    public void addPermission(String permission) { permissions.add(permission); }

    public void setFlying(boolean flying) { this.flying = flying; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public void setBlocking(boolean blocking) { this.blocking = blocking; }

    public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }

    public void addPotionEffect(PotionEffect effect) { effects.add(effect); }

    public String getName() { return name; }

    public String getDisplayName() { return name; }

    public UUID getUniqueId() { return uuid; }

    public int getEntityId() { return handle.getId(); }

    public boolean isOnline() { return online; }

    public Player getPlayer() { return online ? this : null; }

    public void sendMessage(String message) { receive(message); }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    /**
     * Being op grants every node here, and a non-op holds only nodes added with addPermission; in
     * Bukkit, ops lack nodes whose default is false, and everyone holds nodes whose default is
     * true.
     */
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    /** Moves the player after a PlayerTeleportEvent that nobody cancelled. */
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        location = event.getTo().clone();
        server.getOut().println("[teleport] " + name + " to " + location);
        return true;
    }

    public boolean isOnGround() { return onGround; }

    public boolean isDead() { return health <= 0; }

    public float getFallDistance() { return fallDistance; }

    public void setFallDistance(float distance) { fallDistance = distance; }

    public int getFireTicks() { return fireTicks; }

    public Vector getVelocity() { return velocity.clone(); }

    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    public double getHealth() { return health; }

    /**
     * Takes any value, unlike CraftBukkit, which throws IllegalArgumentException outside 0 to
     * getMaxHealth().
     */
    public void setHealth(double health) { this.health = health; }

    /**
     * Fixed at 20, where CraftBukkit reads the entity's maximum health.
     */
    public double getMaxHealth() { return 20; }

    public double getEyeHeight() { return sneaking ? 1.54 : 1.62; }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects); }

    public ItemStack getItemInHand() { return itemInHand == null ? new ItemStack(Material.AIR, 0) : itemInHand; }

    public void setItemInHand(ItemStack item) { itemInHand = item; }

    public InventoryView getOpenInventory() { return openInventory; }

    public InventoryView openInventory(Inventory inventory) {
        // Fires no InventoryOpenEvent, unlike CraftBukkit, where cancelling that event leaves the
        // view unopened.
        openInventory = new InventoryView(inventory, crafting, this);
        server.getOut().println("[inventory] " + name + " opens " + inventory.getName());
        return openInventory;
    }

    public void closeInventory() {
        // Fires no InventoryCloseEvent, unlike CraftBukkit.
        if (openInventory.getTopInventory() != crafting) server.getOut().println("[inventory] " + name + " closes " + openInventory.getTopInventory().getName());
        openInventory = new InventoryView(crafting, crafting, this);
    }

    public boolean isBlocking() { return blocking; }

    /**
     * Always loopback on port 25565, not the client's real address.
     */
    public InetSocketAddress getAddress() { return new InetSocketAddress("127.0.0.1", 25565); }

    /** Kicks the player after a PlayerKickEvent that nobody cancelled, then the player quits. */
    public void kickPlayer(String message) {
        PlayerKickEvent kick = new PlayerKickEvent(this, message, name + " left the game.");
        server.getPluginManager().callEvent(kick);
        if (kick.isCancelled() || !online) return;
        server.getOut().println("[kick] " + name + ": " + message);
        PlayerQuitEvent quit = new PlayerQuitEvent(this, kick.getLeaveMessage());
        server.getPluginManager().callEvent(quit);
        online = false;
        server.removePlayer(this);
    }

    public void chat(String message) { server.playerChat(this, message); }

    public boolean isFlying() { return flying; }

    public boolean isSneaking() { return sneaking; }

    public boolean isSprinting() { return sprinting; }

    public float getWalkSpeed() { return 0.2f; }

    /**
     * Always true, unlike Bukkit, which answers false for players hidden with hidePlayer.
     */
    public boolean canSee(Player player) { return true; }

    @Override
    public String toString() { return "CraftPlayer{name=" + name + "}"; }
}
