/*
 * Shows a copy of a real player to one viewer. It builds a server-side EntityPlayer with that
 * player's UUID, name and health, plus the held item when visible, then sends a named-entity spawn
 * for it to the viewer only. spawn sets the npc, viewer and state that teleport, hide and refresh
 * depend on, so it must be called first. refresh respawns the copy with a new visibility flag,
 * optionally taking identity from a different player.
 */
package anticheat;

import java.util.UUID;

import net.minecraft.server.v1_7_R1.EntityPlayer;
import net.minecraft.server.v1_7_R1.Item;
import net.minecraft.server.v1_7_R1.ItemStack;
import net.minecraft.server.v1_7_R1.MinecraftServer;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R1.PlayerInteractManager;
import net.minecraft.server.v1_7_R1.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import nope.TrackedPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.CraftServer;
import org.bukkit.craftbukkit.v1_7_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NamedPlayerTracker implements Check2 {
    /**
     * Built fresh on each spawn and never added to the world here. teleport and hide read it, so
     * both need a prior spawn.
     */
    private EntityPlayer npc;
    private Player viewer;
    /**
     * Taken from the npc at spawn and returned by getEntityId, while hide reads the id straight
     * from npc.
     */
    private int entityId;
    private UUID uniqueId;
    private String name;
    private boolean invisible;
    private TrackedPlayer state;

    @Override
    public final void spawn(Player player, TrackedPlayer state) {
        this.state = state;
        this.viewer = player;
        this.name = state.player.getName();
        int n = ViolationActions.controlFlag;
        this.invisible = state.invisible;
        this.uniqueId = state.player.getUniqueId();
        MinecraftServer minecraftServer = ((CraftServer)Bukkit.getServer()).getServer();
        // The npc is always tied to the first loaded world, whatever world state.location belongs
        // to.
        WorldServer worldServer = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
        // The profile reuses the real player's UUID and name, so the copy carries the same
        // identity as the original.
        GameProfile gameProfile = new GameProfile(this.uniqueId, state.player.getName());
        EntityPlayer entityPlayer = new EntityPlayer(minecraftServer, worldServer, gameProfile, new PlayerInteractManager(worldServer));
        entityPlayer.setLocation(state.location.getX(), state.location.getY(), state.location.getZ(), state.location.getYaw(), state.location.getPitch());
        entityPlayer.setInvisible(state.invisible);
        // Health is narrowed from the Bukkit double to a float.
        entityPlayer.setHealth((float)state.player.getHealth());
        EntityPlayer entityPlayer2 = entityPlayer;
        if (n == 0) {
            // a visible copy also holds the item in the original player's hand
            if (!entityPlayer2.isInvisible()) {
                // Item.d is given the numeric type id of the held item, and the result goes into
                // inventory slot 0.
                entityPlayer2.inventory.items[0] = new ItemStack(Item.d(state.player.getItemInHand().getTypeId()));
            }
            this.npc = entityPlayer;
            this.invisible = state.invisible;
            this.entityId = entityPlayer.getId();
            // The handle is switched to the viewer's player entity so that the spawn packet below
            // reaches the viewer's connection.
            entityPlayer2 = ((CraftPlayer)this.viewer).getHandle();
        }
        entityPlayer2.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entityPlayer));
    }

    @Override
    public final void refresh(boolean bl, Player player) {
        TrackedPlayer playerPing;
        int n = ViolationActions.controlFlag;
        if (n == 0 && n == 0) {
            if (this.invisible == bl) {
                return;
            }
        }
        this.hide();
        // A non-null player supplies name, UUID, health and held item for the respawn, and null
        // reuses the stored player. The stored location is kept either way.
        if (player != null) {
            playerPing = new TrackedPlayer(player, this.state.location, bl);
        } else {
            playerPing = new TrackedPlayer(this.state.player, this.state.location, bl);
        }
        this.spawn(this.viewer, playerPing);
    }

    @Override
    public final void teleport(Location location) {
        // The npc location must be set first because the teleport packet is built from the npc's
        // current position.
        this.npc.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        PacketPlayOutEntityTeleport packetPlayOutEntityTeleport = new PacketPlayOutEntityTeleport(this.npc);
        ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(packetPlayOutEntityTeleport);
        this.state = new TrackedPlayer(this.state.player, location, this.state.invisible);
    }

    @Override
    public final void hide() {
        PacketPlayOutEntityDestroy packetPlayOutEntityDestroy = new PacketPlayOutEntityDestroy(new int[]{this.npc.getId()});
        ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(packetPlayOutEntityDestroy);
    }

    @Override
    public final Player getViewer() {
        return this.viewer;
    }

    @Override
    public final boolean isInvisible() {
        return this.invisible;
    }

    @Override
    public final int getEntityId() {
        return this.entityId;
    }

    @Override
    public final UUID getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
