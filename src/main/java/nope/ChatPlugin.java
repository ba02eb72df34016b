/*
 * Keeps chat strings read from the plugin configuration and a prefix assembled character by
 * character. The static fields first take raw config values when the class initializes.
 * loadMessages re-reads them and turns '&' markers into '§' codes. onEnable builds the prefix in
 * builder.
 */
package nope;

import org.bukkit.configuration.file.FileConfiguration;

public final class ChatPlugin {
   
   /**
    * Set once at class initialization, so until loadMessages runs these still hold unconverted '&'
    * markers.
    */
   public static String tag = Main.getConfiguration().getString("messages.tag");
   public static String noPerm = Main.getConfiguration().getString("messages.no-perm");
   public static String tagAlt = Main.getConfiguration().getString("messages.tag");
   public static CharCodes builder;

   public static void loadMessages() {
      FileConfiguration config = Main.getConfiguration();
      // The '&' in the regex has no special meaning, so every '&' becomes '§', e.g. "&cHi" becomes
      // "§cHi".
      ChatPlugin.tag = config.getString("messages.tag").replaceAll("&", "§");
      ChatPlugin.noPerm = config.getString("messages.no-perm").replaceAll("&", "§");
      ChatPlugin.tagAlt = config.getString("messages.tag").replaceAll("&", "§");
   }

   public static void onEnable() {
      // Feed the builder one character at a time
      ChatPlugin.builder = new CharCodes();
      ChatPlugin.builder.add('§');
      ChatPlugin.builder.add('c');
      ChatPlugin.builder.add('§');
      ChatPlugin.builder.add('l');
      ChatPlugin.builder.add('P');
      ChatPlugin.builder.add('A');
      ChatPlugin.builder.add('C');
      ChatPlugin.builder.add('§');
      ChatPlugin.builder.add('f');
      ChatPlugin.builder.add('§');
      ChatPlugin.builder.add('l');
      ChatPlugin.builder.add(':');
      ChatPlugin.builder.add(' ');
   }
}
