package nope;

import org.bukkit.configuration.file.FileConfiguration;

public final class ChatPlugin {
   
   /**
    * Read when the class loads, so the config must already exist; the value keeps raw '&' codes
    * until loadMessages runs.
    */
   public static String tag = ConfigHolder.config().getString("messages.tag");
   public static String noPerm = ConfigHolder.config().getString("messages.no-perm");
   public static String tagAlt = ConfigHolder.config().getString("messages.tag");
   public static CharBuilder builder;

   public static void loadMessages() {
      FileConfiguration config = ConfigHolder.config();
      // Every '&' becomes '§', including one not followed by a format code. A missing key makes
      // getString return null, so this line throws.
      ChatPlugin.tag = config.getString("messages.tag").replaceAll("&", "§");
      ChatPlugin.noPerm = config.getString("messages.no-perm").replaceAll("&", "§");
      ChatPlugin.tagAlt = config.getString("messages.tag").replaceAll("&", "§");
   }

   public static void onEnable() {
      // Feed the builder one character at a time
      ChatPlugin.builder = new CharBuilder();
      // The finished prefix reads "§c§lPAC§f§l: ".
      ChatPlugin.builder.appendChar('§');
      ChatPlugin.builder.appendChar('c');
      ChatPlugin.builder.appendChar('§');
      ChatPlugin.builder.appendChar('l');
      ChatPlugin.builder.appendChar('P');
      ChatPlugin.builder.appendChar('A');
      ChatPlugin.builder.appendChar('C');
      ChatPlugin.builder.appendChar('§');
      ChatPlugin.builder.appendChar('f');
      ChatPlugin.builder.appendChar('§');
      ChatPlugin.builder.appendChar('l');
      ChatPlugin.builder.appendChar(':');
      ChatPlugin.builder.appendChar(' ');
   }
}
