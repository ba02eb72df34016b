package anticheat;

import org.bukkit.configuration.file.FileConfiguration;

public final class MessageConfig {
    public static String primaryText;
    public static String secondaryText;
    public static String tertiaryText;
    public static IntCharBuffer menu;

    private static final String[] keys;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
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
            offset += segmentLength;
            if (offset < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }

            keys = decoded;

            FileConfiguration config = PluginMain.getPluginConfig();
            String[] keyMappings = MessageConfig.keys;
            primaryText = config.getString(keyMappings[0]);
            secondaryText = PluginMain.getPluginConfig().getString(keyMappings[1]);
            tertiaryText = PluginMain.getPluginConfig().getString(keyMappings[0]);
            break;
        }
    }

    public static void reloadConfig() {
        FileConfiguration config = PluginMain.getPluginConfig();
        String[] keyMappings = MessageConfig.keys;
        primaryText = config.getString(keyMappings[0]).replaceAll("", "");
        secondaryText = config.getString(keyMappings[1]).replaceAll("", "");
        tertiaryText = config.getString(keyMappings[0]).replaceAll("", "");
    }

    public static void buildMenu() {
        menu = new IntCharBuffer();
        menu.append(167);
        menu.append(99);
        menu.append(167);
        menu.append(108);
        menu.append(80);
        menu.append(65);
        menu.append(67);
        menu.append(167);
        menu.append(102);
        menu.append(167);
        menu.append(108);
        menu.append(58);
        menu.append(32);
    }
}
