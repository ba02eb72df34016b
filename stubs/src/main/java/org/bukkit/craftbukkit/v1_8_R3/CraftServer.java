/* Stand-in for the server (CraftBukkit 1_8_R3), not the real one: an in-memory server that runs one plug-in. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

import com.comphenix.protocol.ProtocolLibrary;

import net.minecraft.server.v1_8_R3.MinecraftServer;

/** Online players, one world, listeners, a ticking scheduler; everything it shows goes to one stream. */
public class CraftServer implements Server {
    private final PrintStream out;
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final CraftWorld world = new CraftWorld(this, "world");
    private final CraftScheduler scheduler = new CraftScheduler();
    private final Messenger messenger = new Messenger();
    private final MinecraftServer handle = new MinecraftServer();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();
    private final Logger logger = logger("Server");
    private final ConsoleCommandSender console = new Console();

    private record RegisteredHandler(Plugin plugin, Listener listener, Method method, EventHandler annotation) { }

    private final class Console implements ConsoleCommandSender {
        public String getName() { return "CONSOLE"; }

        public void sendMessage(String message) { out.println("[Console] " + message); }

        public boolean isOp() { return true; }

        public void setOp(boolean op) { }

        public boolean hasPermission(String permission) { return true; }
    }

    private final PluginManager pluginManager = new PluginManager() {
        public void registerEvents(Listener listener, Plugin plugin) {
            for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    EventHandler annotation = m.getAnnotation(EventHandler.class);
                    if (annotation == null || m.getParameterCount() != 1) continue;
                    m.setAccessible(true);
                    handlers.add(new RegisteredHandler(plugin, listener, m, annotation));
                }
            }
            handlers.sort(Comparator.comparing(h -> h.annotation().priority()));
        }

        /** Each handler whose parameter takes the event, in priority order. */
        public void callEvent(Event event) {
            // No thread checks are made here, so asynchronous events such as AsyncPlayerChatEvent
            // run on the calling thread; the real server throws when a synchronous event is called
            // from a thread other than the main one.
            for (RegisteredHandler h : new ArrayList<>(handlers)) {
                if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
                if (h.annotation().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
                try {
                    h.method().invoke(h.listener(), event);
                } catch (InvocationTargetException e) {
                    logger.severe("Could not pass " + event.getEventName() + " to " + h.listener().getClass().getName() + ": " + e.getCause());
                    e.getCause().printStackTrace(out);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            // an event that a plug-in defines and calls itself, such as a violation, is shown
            if (!event.getClass().getName().startsWith("org.bukkit.")) out.println("[event] " + event.getEventName()
                    + (event instanceof PlayerEvent p ? " of " + p.getPlayer().getName() : "") + (event instanceof Cancellable c && c.isCancelled() ? ", cancelled" : ""));
        }

        public Plugin getPlugin(String name) { return plugins.get(name); }

        // Only the enabled flag and the event handlers are dropped here; the real server also
        // cancels the plug-in's scheduled tasks and unregisters its services and messaging
        // channels.
        public void disablePlugin(Plugin plugin) {
            if (plugin instanceof JavaPlugin p) p.setEnabled(false);
            handlers.removeIf(h -> h.plugin() == plugin);
        }
    };

    public CraftServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
        ProtocolLibrary.getProtocolManager().removePacketListeners();
        ProtocolLibrary.getProtocolManager().setDelivery((player, packet) -> out.println("[packet to " + player.getName() + "] " + packet));
    }

    /** A logger that prints to the server's stream. */
    public Logger logger(String name) {
        Logger log = Logger.getLogger(name);
        log.setUseParentHandlers(false);
        for (Handler h : log.getHandlers()) log.removeHandler(h);
        log.addHandler(new Handler() {
            public void publish(LogRecord r) { out.println("[" + r.getLevel() + "] [" + name + "] " + r.getMessage()); }

            public void flush() { out.flush(); }

            public void close() { }
        });
        return log;
    }

    public PrintStream getOut() { return out; }

    public CraftWorld getWorld() { return world; }

    public MinecraftServer getServer() { return handle; }

    public CraftScheduler getScheduler() { return scheduler; }

    /** Loads the plug-in that the plugin.yml on the classpath names, and enables it. */
    public JavaPlugin loadPlugin(File dataFolder) throws ReflectiveOperationException {
        InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
        if (in == null) throw new IllegalStateException("no plugin.yml on the classpath");
        YamlConfiguration description = YamlConfiguration.loadConfiguration(in);
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, dataFolder, logger(name));
        plugins.put(name, plugin);
        logger.info("Enabling " + name + " v" + description.getString("version"));
        plugin.setEnabled(true);
        return plugin;
    }

    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    public CraftPlayer getPlayer(String name) { return players.get(name); }

    public OfflinePlayer getOfflinePlayer(String name) {
        CraftPlayer online = players.get(name);
        // An offline name gives a fresh CraftPlayer, a full Player that is not kept in the online
        // map, while the real server gives an offline player that is not a Player.
        return online != null ? online : new CraftPlayer(this, name);
    }

    public void addPlayer(CraftPlayer player) { players.put(player.getName(), player); }

    public void removePlayer(CraftPlayer player) { players.remove(player.getName()); }

    public PluginManager getPluginManager() { return pluginManager; }

    public Messenger getMessenger() { return messenger; }

    public List<World> getWorlds() { return List.of(world); }

    public int broadcastMessage(String message) {
        out.println("[Broadcast] " + message);
        for (CraftPlayer p : players.values()) p.receive(message);
        return players.size();
    }

    public ConsoleCommandSender getConsoleSender() { return console; }

    /**
     * The server's own commands (kick, say, op) and those of the plug-in's plugin.yml;
     * anything else is unknown.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        out.println("[Command] " + sender.getName() + ": /" + line);
        String[] words = line.trim().split(" +");
        String label = words[0].toLowerCase();
        String rest = line.trim().substring(words[0].length()).trim();
        CraftPlayer target = words.length > 1 ? players.get(words[1]) : null;
        switch (label) {
            case "kick" -> {
                if (target == null) break;
                target.kickPlayer(words.length > 2 ? rest.substring(words[1].length()).trim() : "Kicked by an operator.");
                return true;
            }
            case "say" -> {
                broadcastMessage("[" + sender.getName() + "] " + rest);
                return true;
            }
            case "op" -> {
                if (target == null) break;
                target.setOp(true);
                return true;
            }
            default -> {
                // Every label that is not built in goes to each plug-in's onCommand, whether
                // plugin.yml declares it or not, and no permission is checked for these or for
                // kick, say and op; the real server routes only registered commands and checks
                // their permissions.
                for (Plugin plugin : plugins.values()) {
                    String[] args = rest.isEmpty() ? new String[0] : rest.split(" +");
                    if (plugin instanceof JavaPlugin p && p.onCommand(sender, new Command(label), label, args)) return true;
                }
            }
        }
        sender.sendMessage("Unknown command: " + line);
        return false;
    }

    public Logger getLogger() { return logger; }

    /** What a player types: a command when it starts with '/', else chat that everyone sees unless cancelled. */
    public void playerChat(CraftPlayer player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(event);
            if (event.isCancelled()) out.println("[cancelled] command of " + player.getName());
            else dispatchCommand(player, event.getMessage().substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        // The chat line is always shown as <name> message to every online player here; the real
        // server formats it with the event's format and sends it only to the event's recipients.
        if (event.isCancelled()) out.println("[cancelled] chat of " + player.getName());
        else broadcastMessage("<" + player.getName() + "> " + event.getMessage());
    }
}
