/*
 * Loads three message texts from the plugin configuration, using two key strings that the static
 * initializer decodes from a packed string before any lookup. The initializer and reloadConfig
 * both read keys[0] into primaryText and tertiaryText, and keys[1] into secondaryText. buildMenu
 * separately fills the shared menu buffer.
 */
package anticheat;

import nope.Main;

import org.bukkit.configuration.file.FileConfiguration;

public final class MessageConfig {
    public static String primaryText;
    public static String secondaryText;
    public static String tertiaryText;
    /**
     * Stays null until buildMenu is first called.
     */
    public static IntCharBuffer menu;

    /**
     * Written once by the static initializer; its two slots are the configuration paths read
     * below.
     */
    private static final String[] keys;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first segment, twelve; each later length is the character stored just
        // before its segment.
        char segmentLength = '\f';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            // each character is XOR-ed with a seven-value key; a segment of at most one
            // character is decoded before the length is checked
            boolean decode = charCount <= 1;
            // Alternates between XOR-ing chars[index] and the bounds check, so each character is
            // changed once; index 9 takes the key for 9 % 7 = 2.
            while (true) {
                if (decode) {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 19;
                            break;
                        case 1:
                            key = 48;
                            break;
                        case 2:
                            key = 26;
                            break;
                        case 3:
                            key = 98;
                            break;
                        case 4:
                            key = 8;
                            break;
                        case 5:
                            key = 92;
                            break;
                        default:
                            key = 38;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                    decode = false;
                    continue;
                }
                if (charCount <= index) {
                    break;
                }
                decode = true;
            }

            decoded[count++] = new String(chars).intern();
            // Moves past the segment; a twelve-character segment at 0 puts the next length at 12,
            // and the outer offset++ starts that segment at 13.
            offset += segmentLength;
            if (offset < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }

            keys = decoded;

            // Reached only after the last segment, so keys is set before any lookup.
            FileConfiguration config = Main.getConfiguration();
            String[] keyMappings = MessageConfig.keys;
            primaryText = config.getString(keyMappings[0]);
            secondaryText = Main.getConfiguration().getString(keyMappings[1]);
            tertiaryText = Main.getConfiguration().getString(keyMappings[0]);
            break;
        }
    }

    /**
     * A key missing from the configuration makes getString return null, and the chained replaceAll
     * then throws a NullPointerException.
     */
    public static void reloadConfig() {
        FileConfiguration config = Main.getConfiguration();
        String[] keyMappings = MessageConfig.keys;
        primaryText = config.getString(keyMappings[0]).replaceAll("", "");
        secondaryText = config.getString(keyMappings[1]).replaceAll("", "");
        tertiaryText = config.getString(keyMappings[0]).replaceAll("", "");
    }

    /**
     * Replaces any earlier buffer with a fresh one, then appends thirteen fixed values in order.
     */
    public static void buildMenu() {
        menu = new IntCharBuffer();
        menu.add(167);
        menu.add(99);
        menu.add(167);
        menu.add(108);
        menu.add(80);
        menu.add(65);
        menu.add(67);
        menu.add(167);
        menu.add(102);
        menu.add(167);
        menu.add(108);
        menu.add(58);
        menu.add(32);
    }
}
