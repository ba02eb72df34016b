/*
 * Bukkit plugin entry class whose static fields hold state shared with other classes. A static
 * initializer builds a 15-entry string table from character chunks and creates the shared
 * collections. onEnable registers online players and stops if a required plugin is absent. It then
 * sets up listeners, config migration, twelve checks and a ProtocolLib chat listener, calling each
 * check's onLoad last. onCommand hands one command to ChatCommand for non-player senders.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import me.ralrira.pac.api.PACModule;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginMain extends JavaPlugin {

    public static ArrayList<Plugin> loadedPlugins;
    public static ArrayList<PACModule> pacModules;
    public static String pluginPrefix;
    private Logger logger;

    public static FileConfiguration pluginConfig;
    private static Plugin pluginInstance;
    public static ChatCommand commandHandler;
    public static CheckRegistry2 moduleRegistry;

    public static AllowList playerNames;

    public static PacketDispatcher packetDispatcher;

    /**
     * Filled once by the static initializer; code below indexes entries 0 to 14, most of them
     * passed through Permissions.decode before use.
     */
    private static final String[] strings;

    static {
        // each blob holds XOR-encoded chunks; every chunk after the first is prefixed by its length
        String[] decoded = new String[15];
        // Counts chunks across both blobs; the total must stay within the 15 slots of decoded, or
        // the write at index count throws.
        int count = 0;
        String[] blobs = {"", ""};
        char[] firstLengths = {'\'', '*'};
        for (int blob = 0; blob < blobs.length; blob++) {
            String data = blobs[blob];
            // The first chunk length of each blob is the char code taken from firstLengths; later
            // lengths come from the data itself.
            int chunkLength = firstLengths[blob];
            int pos = 0;
            while (true) {
                char[] charArray = data.substring(pos, pos + chunkLength).toCharArray();
                for (int m = 0; m < charArray.length; m++) {
                    int key;
                    // The key repeats every seven characters and restarts with each chunk; for
                    // example, the character at index 9 uses 9 % 7 = 2, so key 69.
                    switch (m % 7) {
                        case 0:
                            key = 28;
                            break;
                        case 1:
                            key = 14;
                            break;
                        case 2:
                            key = 69;
                            break;
                        case 3:
                            key = 29;
                            break;
                        case 4:
                            key = 41;
                            break;
                        case 5:
                            key = 74;
                            break;
                        default:
                            key = 114;
                            break;
                    }
                    charArray[m] = (char) (charArray[m] ^ key);
                }
                decoded[count++] = new String(charArray).intern();
                pos += chunkLength;
                if (pos >= data.length()) {
                    break;
                }
                // The char at pos is a length rather than text, so pos steps past it before the
                // next substring is taken.
                chunkLength = data.charAt(pos);
                pos++;
            }
        }
        strings = decoded;
        loadedPlugins = new ArrayList<>();
        pacModules = new ArrayList<>();
        // Unlike the other entries, this one is kept as stored, without Permissions.decode.
        pluginPrefix = strings[3];
        playerNames = new AllowList();
        packetDispatcher = new PacketDispatcher();
    }

    @Override
    public final void onEnable() {
        // Both loops run before the dependency check, so players are registered with PlayerAlerts
        // and packetDispatcher even when the plugin disables itself below.
        for(Player player : Bukkit.getOnlinePlayers()) {
            PlayerAlerts.addEntry(new PlayerRecord(player));
        }
        for(Player player : Bukkit.getOnlinePlayers()) {
            packetDispatcher.add(new PlayerStats(player));
        }
        logger = Logger.getLogger(Permissions.decode(strings[14]));

        Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin(Permissions.decode(strings[1]));

        // Bukkit returns null when no plugin of that name is loaded; the plugin then disables
        // itself and skips the rest of the setup.
        if(plugin == null){
            logger.info(Permissions.decode(strings[7]));
            Bukkit.getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // Set only after the dependency check passes; getPluginInstance and reloadPluginConfig
        // rely on it.
        pluginInstance = this;

        for(Player player : Bukkit.getOnlinePlayers()) {
            playerNames.names.add(player.getName());
        }

        // The Bukkit API takes a PluginMessageListener here, so the AllowList instance receives
        // the messages sent on that channel.
        getServer().getMessenger().registerIncomingPluginChannel(this, Permissions.decode(strings[10]), playerNames);
        Bukkit.getServer().getPluginManager().registerEvents(new PlayerEventListener(), this);

        // saveDefaultConfig writes the bundled config only when the file is absent, so existing
        // settings survive.
        saveDefaultConfig();
        pluginConfig = getConfig();
        String pluginName = pluginConfig.getString(Permissions.decode(strings[8]));

        boolean upToDate = false;
        // The config value is compared case-insensitively with pluginPrefix; a mismatch or a
        // missing key leaves upToDate false and starts the file migration below.
        if(pluginName != null && pluginName.equalsIgnoreCase(pluginPrefix.replaceAll("",""))) {
            pluginName = pluginConfig.getString(Permissions.decode(strings[8]));
            upToDate = pluginName != null;
        }
        if(!upToDate) {
            logger.info(Permissions.decode(strings[0]));
            File oldConfig = new File(getDataFolder(), Permissions.decode(strings[2]));
            //move the old config file into place, replacing any existing one
            if(oldConfig.exists()) {
                File oldBypass = new File(getDataFolder(), Permissions.decode(strings[4]));
                if(oldBypass.exists()) {
                    logger.info(Permissions.decode(strings[12]));
                    oldBypass.delete();
                }
                oldConfig.renameTo(new File(getDataFolder(), Permissions.decode(strings[4])));
                logger.info(Permissions.decode(strings[13]));
                // pluginConfig still holds the configuration that was loaded before the rename.
                saveDefaultConfig();
                logger.info(Permissions.decode(strings[5]));
            }
        }
        commandHandler = new ChatCommand();

        moduleRegistry = new CheckRegistry2();
        // Checks run their onLoad in this insertion order; the log line below reports their count,
        // twelve.
        moduleRegistry.checks.add(new FirstCheck());
        moduleRegistry.checks.add(new SecondCheck());
        moduleRegistry.checks.add(new ThirdCheck());
        moduleRegistry.checks.add(new FourthCheck());
        moduleRegistry.checks.add(new FifthCheck());
        moduleRegistry.checks.add(new SixthCheck());
        moduleRegistry.checks.add(new SeventhCheck());
        moduleRegistry.checks.add(new EighthCheck());
        moduleRegistry.checks.add(new NinthCheck());
        moduleRegistry.checks.add(new TenthCheck());
        moduleRegistry.checks.add(new EleventhCheck());
        moduleRegistry.checks.add(new TwelfthCheck());
        {
            logger.info(Permissions.decode(strings[11]) + moduleRegistry.checks.size() + Permissions.decode(strings[6]));
        }
        // The chat packet listener gets the same ChatCommand that onCommand uses.
        ChatCommand commandHandler2 = commandHandler;
        try {
            ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
            protocolManager.addPacketListener(new ChatCommandListener(commandHandler2, pluginInstance, PacketType.Play.Client.CHAT));
        }catch(Exception E) {
            //failures while registering the chat listener are ignored
        }

        // onLoad runs only after all checks are registered and the chat listener has been
        // attempted.
        for(ViolationActions check : moduleRegistry.checks) {
            check.onLoad();
        }
        // buildMenu runs before Messages.reloadConfig, which reloadPluginConfig calls again later.
        Messages.buildMenu();
        Messages.reloadConfig();
    }


    @Override
    public final boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
        ChatCommand hnd = commandHandler;
        String[] arr = args;
        Command cmd = command;
        CommandSender cs = sender;
        // Only a non-player sender, such as the console, reaches handleSubcommand; players get
        // true with no action. Returning false for other names lets Bukkit print usage.
        if (cmd.getName().equalsIgnoreCase(Permissions.decode(strings[9]))) {
            if (!(cs instanceof Player)) {
                cmd.getName();
                hnd.handleSubcommand(cs, arr);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Rereads the file from disk and stores the new configuration in the static pluginConfig so
     * later readers see it, then refreshes Messages; it requires pluginInstance to have been set
     * by onEnable.
     */
    public static void reloadPluginConfig() {
        pluginInstance.reloadConfig();
        FileConfiguration conf = pluginInstance.getConfig();
        pluginConfig = conf;
        Messages.reloadConfig();
    }

    public static Plugin getPluginInstance() {
        return pluginInstance;
    }

    public static FileConfiguration getPluginConfig() {
        return pluginConfig;
    }
}
