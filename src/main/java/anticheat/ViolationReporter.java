/*
 * Builds staff alert text from check violations and sends it to online players who are operators,
 * hold a permission named by a table entry, or (in notifyStaff and alert) to every player when
 * ViolationActions.controlFlag is nonzero; every send also needs a boolean config key to be true.
 * The text fragments come from a string table filled once when the class loads. A shared static
 * list of DamageTracker records is pruned of offline players as it is searched, and buildMessage
 * records violation levels into those records for types 3 to 5. alert throttles broadcasts through
 * the shared lastAlertTime and a configured interval.
 */
package anticheat;

import java.util.ArrayList;
import java.util.Iterator;

import nope.CheckViolation;
import nope.DamageTracker;
import nope.Decoder;
import nope.Main;
import nope.Messages;
import nope.PingCheck;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class ViolationReporter {
    /**
     * Shared by every caller with no synchronization, so mutating calls from different threads can
     * interleave.
     */
    private static ArrayList<DamageTracker> entries = new ArrayList<>();

    /**
     * Time in milliseconds of the last broadcast made by alert. Starting at zero lets the first
     * alert through whenever the configured interval is smaller than the current epoch time.
     */
    private static long lastAlertTime = 0L;

    /**
     * Filled only by the static initializer below and indexed by fixed positions from every method
     * in the class.
     */
    private static final String[] messages;

    static {
        // Sized to 29 entries because indices 0 through 28 are the only ones read elsewhere.
        String[] decoded = new String[29];
        int count = 0;
        // Each block holds entries back to back; every entry after the first is preceded by its length
        String[] blocks = {"", ""};
        // The first entry of a block has no length character in front of it, so its length is
        // supplied here, one value per block.
        char[] firstLengths = {'\u0014', '\u001d'};
        for (int block = 0; block < blocks.length; block++) {
            String encoded = blocks[block];
            int length = encoded.length();
            char entryLength = firstLengths[block];
            // Starting at -1 lets the increment at the top of the loop land on 0 for the first
            // entry and, for each later entry, step past its length character.
            int index = -1;
            do {
                index++;
                char[] chars = encoded.substring(index, index + entryLength).toCharArray();
                int position = 0;
                do {
                    int key;
                    // The key repeats with period seven and restarts at each entry's first
                    // character, because position is reset to zero per entry.
                    switch (position % 7) {
                        case 0:
                            key = 14;
                            break;
                        case 1:
                            key = 109;
                            break;
                        case 2:
                            key = 16;
                            break;
                        case 3:
                            key = 81;
                            break;
                        case 4:
                            key = 107;
                            break;
                        case 5:
                            key = 96;
                            break;
                        default:
                            key = 29;
                            break;
                    }
                    // XOR is its own inverse, so applying the same key sequence that produced a
                    // character restores it.
                    chars[position] = (char) (chars[position] ^ key);
                    position++;
                } while (position < chars.length);
                decoded[count++] = new String(chars).intern();
                // This leaves index on the length character of the next entry, which is read
                // before the next iteration's increment moves past it.
                index += entryLength;
                if (index < length) {
                    entryLength = encoded.charAt(index);
                }
            } while (index < length);
        }
        messages = decoded;
    }

    public static void addEntry(DamageTracker record) {
        entries.add(record);
    }

    /**
     * An offline player's record is removed before the comparison, so a match on that record still
     * returns true. A continue inside a do-while jumps to the loop condition, which then ends the
     * loop.
     */
    private static boolean containsPlayer(Player paramPlayer) {
        Iterator<DamageTracker> iterator = entries.iterator();
        do {
            if (!iterator.hasNext())
                continue;
            DamageTracker location = iterator.next();
            if (!location.getPlayer().isOnline())
                iterator.remove();
            if (location.getPlayer() == paramPlayer) {
                return true;
            }
        } while (iterator.hasNext());
        return false;
    }

    /**
     * Matches by reference (==), not by name or UUID, and returns null when nothing matches.
     * Pruning stops at the first match, so offline records after it stay in the list.
     */
    public static DamageTracker findEntry(Player player) {
        Iterator<DamageTracker> iterator = entries.iterator();
        while (iterator.hasNext()) {
            DamageTracker record = iterator.next();
            if (!record.getPlayer().isOnline()) {
                iterator.remove();
            }
            if (record.getPlayer() == player) {
                return record;
            }

        }
        return null;
    }

    /**
     * Chance 1 to 3 selects a suffix, and getType selects the fragment placed between player name
     * and check name. Any exception, including a null str2 for a type outside 0 to 5 or a missing
     * tracker record for types 3 to 5, is printed and turned into an empty string, which alert
     * treats as nothing to send.
     */
    private static String buildMessage(CheckViolation paramAlert) {
        try {
            String str1 = "";
            if (paramAlert.getChance() == 1) {
                str1 = messages[4];
            } else if (paramAlert.getChance() == 2) {
                str1 = messages[19];
            } else if (paramAlert.getChance() == 3) {
                str1 = messages[23];
            }
            String str2 = null;
            if (paramAlert.getType() == 0) {
                str2 = (Messages.builder.getString() + messages[10] + paramAlert.playerName + messages[27]
                        + paramAlert.checkName).replaceAll("", "") + messages[7];
            } else if (paramAlert.getType() == 1) {
                str2 = (Messages.builder.getString() + messages[10] + paramAlert.playerName + messages[24]
                        + paramAlert.checkName).replaceAll("", "") + messages[7];
            } else if (paramAlert.getType() == 2) {
                str2 = (Messages.builder.getString() + messages[10] + paramAlert.playerName + messages[2]
                        + paramAlert.checkName).replaceAll("", "") + messages[7];
            } else if (paramAlert.getType() == 3 || paramAlert.getType() == 4) {
                str2 = (Messages.builder.getString() + messages[10] + paramAlert.playerName
                        + (paramAlert.getType() == 3 ? messages[0] : messages[6])
                        + paramAlert.checkName).replaceAll("", "") + messages[7];
                // The offline-player lookup is cast to Player so findEntry can compare it against
                // the stored Player references.
                Player player = (Player) Bukkit.getOfflinePlayer(paramAlert.playerName);
                DamageTracker record = findEntry(player);
                record.add(paramAlert.checkName, paramAlert.getVL());
                str2 += messages[1] + record.getHackValue(paramAlert.getCheck()) + messages[28] + PingCheck.getPing(player) + "";

                // A chance of -1 means no chance text is appended. Any other value, including one
                // outside 1 to 3, appends the separator with an empty suffix.
                if (paramAlert.getChance() != -1) {
                    str2 = str2 + messages[13] + str1;
                }

                str2 = (paramAlert.getValue() != null ? str2 + messages[20] + paramAlert.getValue() + messages[25]
                        : str2) + "";
            } else if (paramAlert.getType() == 5) {
                str2 = (Messages.builder.getString() + messages[10] + paramAlert.playerName + messages[18]
                        + paramAlert.checkName).replaceAll("", "") + messages[16];
                Player player = (Player) Bukkit.getOfflinePlayer(paramAlert.playerName);
                DamageTracker record = findEntry(player);
                record.add(paramAlert.checkName, paramAlert.getVL());
                str2 += messages[1] + record.getHackValue(paramAlert.getCheck()) + messages[28] + PingCheck.getPing(player) + "";

                if (paramAlert.getChance() != -1) {
                    str2 = str2 + messages[8] + str1 + "";
                }

                str2 = (paramAlert.getValue() != null ? str2 + messages[5] + paramAlert.getValue()
                        : str2) + "";
            }
            // Text containing table entry 26 is returned as built, skipping the generic ping,
            // chance and value tail that the code below adds.
            if (str2.contains(messages[26])) {
                return str2;
            }
            Player player = (Player) Bukkit.getOfflinePlayer(paramAlert.playerName);
            str2 = str2 + messages[12] + PingCheck.getPing(player) + "";
            if (paramAlert.getChance() != -1) {
                str2 = str2 + messages[13] + str1;
            }
            str2 = (paramAlert.getValue() != null ? str2 + messages[20] + paramAlert.getValue()
                    : str2) + "";
            return str2;
        } catch (Exception localException) {
            localException.printStackTrace();
            return "";
        }
    }

    /**
     * The config flag is read again for every recipient, so a config reload takes effect partway
     * through a broadcast.
     */
    public static void broadcastToStaff(String paramString) {
        Iterator localIterator = Bukkit.getOnlinePlayers().iterator();
        while (localIterator.hasNext()) {
            Player localPlayer = (Player) localIterator.next();
            if ((!localPlayer.isOp()) && (!localPlayer.hasPermission(Decoder.decode(messages[14]))))
                continue;
            FileConfiguration localFileConfiguration = Main.getPlugin().getConfig();
            String str = messages[21];
            boolean bool = localFileConfiguration.getBoolean(str);
            if (bool)
                localPlayer.sendMessage(Messages.builder.getString() + messages[22] + paramString);
        }
    }

    /**
     * The message is built once before the loop, so the ping is measured a single time for all
     * recipients.
     */
    public static void notifyStaff(String paramString, Player paramPlayer1, String paramString2, int paramInt) {
            String message=Messages.builder.getString() + messages[17] + paramPlayer1.getName() + messages[9] + paramString + messages[11] + paramInt + messages[28] + PingCheck.getPing(paramPlayer1) + messages[3] + paramString2 + "";
            Iterator localIterator=Bukkit.getOnlinePlayers().iterator();
            while(true){
                if(!localIterator.hasNext())
                    return;
                Player localPlayer=(Player)localIterator.next();
                // A nonzero controlFlag lets every online player through, even without operator
                // status or the permission.
                if(((!localPlayer.isOp())  && (!localPlayer.hasPermission(Decoder.decode(messages[14]))))  && (ViolationActions.controlFlag == 0))continue;
                FileConfiguration localFileConfiguration=Main.getPlugin().getConfig();
                String str2=messages[21];
                boolean bool=localFileConfiguration.getBoolean(str2);
                if(bool)
                    localPlayer.sendMessage(message);
            }
    }

    /**
     * The message is built, and for types 3 to 5 the violation level recorded, before paramBool is
     * checked, so a suppressed alert still updates the tracker.
     */
    public static void alert(CheckViolation paramAlert, boolean paramBool) {
        String str2 = buildMessage(paramAlert);
        if (!paramBool)
            return;
        String str1 = messages[15];
        long l = Main.getConfiguration().getLong(str1);

        // Example: with an interval of 3000 and lastAlertTime 10000, an alert at 12000 is dropped
        // because 13000 is not less than 12000. One at 13001 goes out.
        if (lastAlertTime + l < System.currentTimeMillis()) {
            // An empty message returns before the timestamp is updated, so it does not start a new
            // quiet period.
            if (str2.equalsIgnoreCase(""))
                return;
            lastAlertTime = System.currentTimeMillis();
            Iterator iterator = Bukkit.getOnlinePlayers().iterator();
            while (iterator.hasNext()) {
                Player localPlayer = (Player) iterator.next();
                if (((localPlayer.isOp()) || (localPlayer.hasPermission(Decoder.decode(messages[14])))) || (ViolationActions.controlFlag != 0)) {
                    FileConfiguration localFileConfiguration = Main.getPlugin().getConfig();
                    String str3 = messages[21];
                    boolean bool = localFileConfiguration.getBoolean(str3);
                    if (bool)
                        localPlayer.sendMessage(str2);
                }
            }

        }
    }

}
