/* Stand-in for the server (CraftBukkit 1_8_R3), not the real one: an in-memory server that runs one plug-in. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedGameProfile;

import net.minecraft.server.v1_8_R3.Packet;

/**
 * The host's part: loads the plug-in that plugin.yml names, enables it, then runs one action a
 * line (what a player or the console does) and prints what the console and each player receive.
 */
public class Main {
    private final CraftServer server;
    private final JavaPlugin plugin;
    private final Map<String, Integer> packetsShown = new HashMap<>();

    public Main(PrintStream out, File dataFolder) throws ReflectiveOperationException {
        server = new CraftServer(out);
        plugin = server.loadPlugin(dataFolder);
    }

    public CraftServer getServer() { return server; }

    public JavaPlugin getPlugin() { return plugin; }

    public static void main(String[] args) throws Exception {
        Main main = new Main(System.out, new File(args.length > 0 ? args[0] : "run/plugins/PAC"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) main.run(line);
    }

    private CraftPlayer player(String name) {
        CraftPlayer p = server.getPlayer(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private Location at(CraftPlayer p, String[] w, int from) {
        Location l = new Location(server.getWorld(), Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]),
                p == null ? 0 : p.getLocation().getYaw(), p == null ? 0 : p.getLocation().getPitch());
        return l;
    }

    /** Runs one action; a wrong line prints why and changes nothing. */
    public void run(String line) {
        String[] w = line.trim().split(" +");
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        PrintStream out = server.getOut();
        try {
            String text = w.length > 2 ? line.trim().split(" +", 3)[2] : "";
            switch (w[0]) {
                case "join" -> {
                    CraftPlayer p = new CraftPlayer(server, w[1]);
                    p.setOnline(true);
                    server.addPlayer(p);
                    PlayerJoinEvent e = call(new PlayerJoinEvent(p, w[1] + " joined the game"));
                    if (e.getJoinMessage() != null && !e.getJoinMessage().isEmpty()) server.broadcastMessage(e.getJoinMessage());
                    // a client sends its brand once it has joined; "join NAME nobrand" is one that sends none
                    if (!(w.length > 2 && w[2].equals("nobrand"))) server.getMessenger().dispatchIncomingMessage(p, "MC|Brand", "vanilla".getBytes(StandardCharsets.UTF_8));
                }
                case "quit" -> {
                    CraftPlayer p = player(w[1]);
                    PlayerQuitEvent e = call(new PlayerQuitEvent(p, w[1] + " left the game"));
                    p.setOnline(false);
                    server.removePlayer(p);
                    if (e.getQuitMessage() != null && !e.getQuitMessage().isEmpty()) server.broadcastMessage(e.getQuitMessage());
                }
                case "move" -> move(player(w[1]), w);
                case "chat" -> player(w[1]).chat(text);
                case "command" -> player(w[1]).chat(text.startsWith("/") ? text : "/" + text);
                case "op" -> player(w[1]).setOp(true);
                case "perm" -> player(w[1]).addPermission(w[2]);
                case "block" -> server.getWorld().setType(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Material.valueOf(w[4]));
                case "tick" -> {
                    // Scheduled tasks run only when a tick line asks for them; the real server
                    // ticks by itself, about twenty times a second.
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.getScheduler().tick();
                }
                case "wait" -> Thread.sleep(Long.parseLong(w[1]));
                case "console" -> server.dispatchCommand(server.getConsoleSender(), text.isEmpty() ? w[1] : w[1] + " " + text);
                case "packet" -> packet(player(w[1]), w);
                case "hit" -> hit(player(w[1]), player(w[2]));
                case "prelogin" -> {
                    // The pre-login event runs on the calling thread here, whereas the real server
                    // calls it from an asynchronous login thread.
                    AsyncPlayerPreLoginEvent e = call(new AsyncPlayerPreLoginEvent(w[1], InetAddress.getLoopbackAddress(), UUID.nameUUIDFromBytes(w[1].getBytes())));
                    out.println("[prelogin] " + w[1] + ": " + e.getLoginResult() + (e.getKickMessage().isEmpty() ? "" : " " + e.getKickMessage()));
                }
                case "login" -> {
                    PacketContainer start = new PacketContainer(PacketType.Login.Client.START);
                    start.getGameProfiles().write(0, new WrappedGameProfile(UUID.nameUUIDFromBytes(w[1].getBytes()), w[1]));
                    boolean passed = ProtocolLibrary.getProtocolManager().receiveClientPacket(server.getOfflinePlayer(w[1]) instanceof CraftPlayer c ? c : null, start);
                    out.println("[login] " + w[1] + (passed ? ": accepted" : ": refused"));
                }
                case "brand" -> server.getMessenger().dispatchIncomingMessage(player(w[1]), w[2], (w.length > 3 ? w[3] : "").getBytes(StandardCharsets.UTF_8));
                case "hold" -> player(w[1]).setItemInHand(new ItemStack(Material.valueOf(w[2])));
                case "shoot" -> {
                    CraftPlayer p = player(w[1]);
                    EntityShootBowEvent e = call(new EntityShootBowEvent(p, new ItemStack(Material.BOW), Float.parseFloat(w[2])));
                    out.println("[shoot] " + w[1] + (e.isCancelled() ? ": cancelled" : ": arrow fired"));
                }
                case "interact" -> {
                    CraftPlayer p = player(w[1]);
                    PlayerInteractEvent e = call(new PlayerInteractEvent(p, Action.valueOf(w[2]), p.getItemInHand(),
                            w.length > 5 ? server.getWorld().getBlockAt(Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5])) : null));
                    out.println("[interact] " + w[1] + (e.isCancelled() ? ": cancelled" : ": done"));
                }
                case "sign" -> {
                    CraftPlayer p = player(w[1]);
                    String[] lines = Arrays.copyOf(line.trim().split(" +", 6).length > 5 ? line.trim().split(" +", 6)[5].split("\\|", -1) : new String[0], 4);
                    for (int i = 0; i < 4; i++) if (lines[i] == null) lines[i] = "";
                    SignChangeEvent e = call(new SignChangeEvent(server.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])), p, lines));
                    out.println("[sign] " + w[1] + (e.isCancelled() ? ": cancelled" : ": " + String.join("|", e.getLines())));
                }
                case "inventory" -> {
                    CraftPlayer p = player(w[1]);
                    Inventory chest = new Inventory(27, "Chest");
                    if (w.length > 2) chest.addItem(new ItemStack(Material.valueOf(w[2])));
                    p.openInventory(chest);
                }
                case "close" -> player(w[1]).closeInventory();
                default -> out.println("[?] unknown action: " + w[0]);
            }
        } catch (RuntimeException | InterruptedException e) {
            out.println("[?] " + line + ": " + e);
        }
        showPackets();
    }

    /** move NAME x y z [yaw pitch] [ground|air]: a cancelled move puts the player back where it was. */
    private void move(CraftPlayer p, String[] w) {
        Location from = p.getLocation();
        Location to = at(p, w, 2);
        int next = 5;
        if (w.length > 6 && !w[5].equals("ground") && !w[5].equals("air")) {
            to.setYaw(Float.parseFloat(w[5]));
            to.setPitch(Float.parseFloat(w[6]));
            next = 7;
        }
        boolean ground = w.length > next ? w[next].equals("ground") : to.clone().add(0, -0.01, 0).getBlock().getType().isSolid();
        p.setLocation(to, ground);
        // The event is called for every move line, even one that changes nothing, unlike the real
        // server, which calls it only when position or facing change beyond small thresholds.
        PlayerMoveEvent e = call(new PlayerMoveEvent(p, from, to));
        if (e.isCancelled()) {
            p.setLocation(from, p.isOnGround());
            server.getOut().println("[move cancelled] " + p.getName() + " back at " + from);
            return;
        }
        p.setLocation(e.getTo(), ground);
        // Landing only resets the fall distance here; no fall damage is dealt, unlike on the real
        // server.
        p.setFallDistance(ground ? 0 : p.getFallDistance() + (float) Math.max(0, from.getY() - e.getTo().getY()));
    }

    /** packet NAME TYPE [int=N] [string=S] [action=PLAYER_ACTION] [use=ENTITY_USE_ACTION]: a client packet. */
    private void packet(CraftPlayer p, String[] w) {
        PacketType type = PacketType.byName(w[2]);
        if (type == null) throw new IllegalArgumentException("unknown packet " + w[2]);
        PacketContainer packet = new PacketContainer(type);
        int ints = 0, strings = 0;
        for (String field : Arrays.copyOfRange(w, 3, w.length)) {
            String[] kv = field.split("=", 2);
            switch (kv[0]) {
                case "int" -> packet.getIntegers().write(ints++, Integer.parseInt(kv[1]));
                case "string" -> packet.getStrings().write(strings++, kv[1]);
                case "action" -> packet.getPlayerActions().write(0, EnumWrappers.PlayerAction.valueOf(kv[1]));
                case "use" -> packet.getEntityUseActions().write(0, EnumWrappers.EntityUseAction.valueOf(kv[1]));
                default -> throw new IllegalArgumentException("unknown field " + field);
            }
        }
        if (!ProtocolLibrary.getProtocolManager().receiveClientPacket(p, packet)) server.getOut().println("[packet cancelled] " + w[2] + " of " + p.getName());
    }

    /** hit A B: a melee hit; when nobody cancels it the victim loses health and everyone gets its metadata. */
    private void hit(CraftPlayer damager, CraftPlayer victim) {
        // Every hit deals a fixed 1.0 damage here, whereas the real server derives it from the
        // held item, enchantments and effects.
        EntityDamageByEntityEvent e = call(new EntityDamageByEntityEvent(damager, victim, DamageCause.ENTITY_ATTACK, 1.0));
        if (e.isCancelled()) {
            server.getOut().println("[hit cancelled] " + damager.getName() + " -> " + victim.getName());
            return;
        }
        victim.setHealth(Math.max(0, victim.getHealth() - e.getDamage()));
        // the knockback: pushed away from the damager and up
        Vector away = victim.getLocation().toVector().subtract(damager.getLocation().toVector()).setY(0);
        // Knockback here is a fixed 0.4 sideways and 0.4 up, ignoring the victim's current
        // velocity, sprinting and Knockback enchantments, all of which the real server takes into
        // account.
        PlayerVelocityEvent knockback = call(new PlayerVelocityEvent(victim, (away.length() == 0 ? away : away.normalize().multiply(0.4)).setY(0.4)));
        if (!knockback.isCancelled()) victim.setVelocity(knockback.getVelocity());
        server.getOut().println("[hit] " + damager.getName() + " -> " + victim.getName() + ", health " + victim.getHealth());
        for (CraftPlayer viewer : server.getOnlinePlayers().stream().map(CraftPlayer.class::cast).toList()) {
            PacketContainer metadata = new PacketContainer(PacketType.Play.Server.ENTITY_METADATA);
            metadata.getIntegers().write(0, victim.getEntityId());
            metadata.getWatchableCollectionModifier().write(0, new java.util.ArrayList<>(List.of(
                    new com.comphenix.protocol.wrappers.WrappedWatchableObject(6, (float) victim.getHealth()))));
            ProtocolLibrary.getProtocolManager().sendServerPacket(viewer, metadata);
        }
    }

    /** Prints the server-internal packets each player's connection got since the last action. */
    private void showPackets() {
        for (CraftPlayer p : server.getOnlinePlayers().stream().map(CraftPlayer.class::cast).toList()) {
            List<Packet> sent = p.getHandle().playerConnection.sent;
            for (int i = packetsShown.getOrDefault(p.getName(), 0); i < sent.size(); i++) {
                server.getOut().println("[packet to " + p.getName() + "] " + sent.get(i));
            }
            packetsShown.put(p.getName(), sent.size());
        }
    }
}
