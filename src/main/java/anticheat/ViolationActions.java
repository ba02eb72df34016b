/*
 * Turns an anticheat violation into configured actions. handleViolation computes the player's next
 * violation level from HackNotifier and lets other plugins veto it through a PlayerViolationEvent.
 * It then looks up action strings in the plugin configuration and passes each one to
 * applyMessages. applyMessages messages the player, broadcasts, schedules a console command, or
 * raises the silent and cancel flags that come back in a ConfigManager. The static cache table is
 * filled once when the class loads and supplies the key suffix, separator, placeholders and
 * keywords that both methods match against.
 */
package anticheat;

import me.ralrira.pac.api.PlayerViolationEvent;
import nope.CheckType;
import nope.HackNotifier;
import nope.Main;
import nope.Messages;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

public class ViolationActions {

    /**
     * Check this instance belongs to; it is set only by the one-argument constructor and is
     * otherwise null.
     */
    public CheckType check;
    public static int controlFlag;

    public ViolationActions() {
    }

    public ViolationActions(CheckType check) {
        this.check = check;
    }

    public void onLoad() {
    }

    /**
     * Every event hook here through onSignChange has an empty body, as do onLoad, reset, stop and
     * clearCache, so calling one on a plain ViolationActions has no effect.
     */
    public void onPlayerMove(PlayerMoveEvent moveEvent) {
    }

    public void onPlayerVelocity(PlayerVelocityEvent velocityEvent) {
    }

    public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent preLoginEvent) {
    }

    public void onPlayerJoin(PlayerJoinEvent joinEvent) {
    }

    public void onPlayerQuit(PlayerQuitEvent quitEvent) {
    }

    public void onPlayerInteract(PlayerInteractEvent interactEvent) {
    }

    public void onBlockPlace(BlockPlaceEvent placeEvent) {
    }

    public static void reset() {
    }

    public static void stop() {
    }

    public void onEntityShootBow(EntityShootBowEvent shootBowEvent) {
    }

    public void onEntityDamageByEntity(EntityDamageByEntityEvent damageByEntityEvent) {
    }

    public void onAsyncPlayerChat(AsyncPlayerChatEvent chatEvent) {
    }

    public void onPlayerKick(PlayerKickEvent kickEvent) {
    }

    public void onPlayerTeleport(PlayerTeleportEvent teleportEvent) {
    }

    public void onPlayerDeath(PlayerDeathEvent deathEvent) {
    }

    public void onPlayerCommand(PlayerCommandPreprocessEvent preprocessEvent) {
    }


    public void onSignChange(SignChangeEvent changeEvent) {
    }

    public static void clearCache() {
    }

    /**
     * Example: a stored value of 2 gives vl 3. The key check.configPath plus cache[4], which
     * applies at every level, is tried first, then check.configPath plus "3". Both action sets
     * run, but only the flags of the first one found are returned; with neither key, both flags
     * are false.
     */
    public static ConfigManager handleViolation(Player player, CheckType check) {
        ConfigManager result = null;
        // The level used is one above the stored value, which is the level this violation reaches.
        int vl = HackNotifier.findEntry(player).getHackValue(check) + 1;

        PlayerViolationEvent playerViolationEvent = new PlayerViolationEvent(player, check.name, vl);
        Bukkit.getServer().getPluginManager().callEvent(playerViolationEvent);
        // A cancelled event returns before any configuration is read, so no message or command
        // runs.
        if (playerViolationEvent.isCancelled()) return new ConfigManager(false, false);

        FileConfiguration config = Main.getConfiguration();
        if (config.getString(check.configPath + cache[4]) != null)
            result = applyMessages(player, check, config.getString(check.configPath + cache[4]));

        if (config.getString(check.configPath + "" + vl) != null) {
            String theMessage = config.getString(check.configPath + "" + vl);
            // When both keys exist, this one's actions still execute but its flags are discarded.
            if (result == null) result = applyMessages(player, check, theMessage);
            else applyMessages(player, check, theMessage);
        }
        if (result == null) result = new ConfigManager(false, false);
        return result;
    }

    /**
     * Flags only ever switch from false to true, so across several actions they combine like a
     * logical OR, and a repeated keyword changes nothing.
     */
    private static ConfigManager applyMessages(Player player, CheckType check, String messageAmount) {
        boolean shouldSilent = false;
        boolean shouldCancel = false;
        if (!messageAmount.contains(cache[3])) {
            String message = messageAmount;
            // replaceAll treats cache[0], cache[2] and cache[8] as regular expressions and the
            // inserted values as replacement strings.
            message = message.replaceAll(cache[0], player.getName());
            message = message.replaceAll(cache[2], Messages.prefix);
            message = message.replaceAll(cache[8], check.name);
            message = message.replaceAll("", "");
            // The equality tests ignore case, and the prefix tests lowercase the message before
            // comparing.
            if (message.equalsIgnoreCase(cache[6])) {
                shouldSilent = true;
            } else if (message.equalsIgnoreCase(cache[1])) {
                shouldCancel = true;
            } else if (message.toLowerCase().startsWith(cache[5])) {
                // Drops the first 11 characters and sends the rest only to the violating player,
                // after Messages.tag.
                message = message.substring(11);
                message = message.replaceAll("", "");
                player.sendMessage(Messages.tag + message);
            } else if (message.toLowerCase().startsWith(cache[7])) {
                // Works like the private case, but drops 13 characters and sends the text to every
                // online player.
                message = message.substring(13);
                message = message.replaceAll("", "");
                Bukkit.broadcastMessage(Messages.tag + message);
            } else Bukkit.getServer().getScheduler().runTask(Main.getPlugin(), new ConsoleCommandTask(message));
        } else {
            // The value is split on cache[3] as a regular expression, and each piece goes through
            // the same chain as the single-action branch above, so a change to one branch must be
            // mirrored in the other.
            String[] messages = messageAmount.split(cache[3]);
            for (String unparsedMessage : messages) {
                String message = unparsedMessage;
                message = message.replaceAll(cache[0], player.getName());
                message = message.replaceAll(cache[2], Messages.prefix);
                message = message.replaceAll(cache[8], check.name);
                message = message.replaceAll("", "");
                if (message.equalsIgnoreCase(cache[6])) {
                    shouldSilent = true;
                } else if (message.equalsIgnoreCase(cache[1])) {
                    shouldCancel = true;
                } else if (message.toLowerCase().startsWith(cache[5])) {
                    message = message.substring(11);
                    message = message.replaceAll("", "");
                    player.sendMessage(Messages.tag + message);
                } else if (message.toLowerCase().startsWith(cache[7])) {
                    message = message.substring(13).replaceAll("", "");
                    Bukkit.broadcastMessage(Messages.tag + message);
                }
                else Bukkit.getServer().getScheduler().runTask(Main.getPlugin(), new ConsoleCommandTask(message));
            }
        }
        return new ConfigManager(shouldSilent, shouldCancel);
    }

    /**
     * Nine strings are built once by the static initializer and are read only by index.
     */
    private static final String[] cache;

    // Decodes the XOR-packed string table from two length-prefixed packed strings.
    static {
        // Chunks are read from two packed strings in turn. The first chunk has length 8 in the
        // first string and 13 in the second; after that, the character following each chunk gives
        // the next chunk's length.
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\b';
        int index = -1;
        boolean secondPart = false;
        while (true) {
            index++;
            if (index >= packedLength) break;
            char[] chars = packed.substring(index, index + partLength).toCharArray();
            int position = 0;
            do {
                int key;
                // The key cycles through seven values by position within the chunk and restarts at
                // zero for each chunk.
                switch (position % 7) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 26;
                        break;
                    case 3:
                        key = 79;
                        break;
                    case 4:
                        key = 27;
                        break;
                    case 5:
                        key = 11;
                        break;
                    default:
                        key = 30;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves to the length character after the chunk; the loop's index++ then steps past it
            // to the start of the next chunk.
            if ((index += partLength) < packedLength) {
                partLength = packed.charAt(index);
                continue;
            }
            // Once the second packed string is used up, decoding ends.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\r';
            index = -1;
            secondPart = true;
        }
        cache = decoded;
    }
}
