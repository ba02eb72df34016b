/*
 * Holds chat strings from Main's configuration: the field initializers read raw values,
 * loadMessages rereads them with & turned into §, and onEnable builds a fixed code sequence.
 */
package nope;

import org.bukkit.configuration.file.FileConfiguration;

public final class Messages {
	public static String tag = Main.getConfiguration().getString("messages.tag");
	public static String noPerm = Main.getConfiguration().getString("messages.no-perm");
	public static String prefix = Main.getConfiguration().getString("messages.tag");
	public static CharCodes builder;

	public static void loadMessages() {
		FileConfiguration c = Main.getConfiguration();
		// Bukkit's getString returns null for a missing key, which makes replaceAll throw here.
		tag = c.getString("messages.tag").replaceAll("&", "§");
		noPerm = c.getString("messages.no-perm").replaceAll("&", "§");
		prefix = c.getString("messages.tag").replaceAll("&", "§");
	}

	public static void onEnable() {
		// Each call replaces builder and appends thirteen fixed codes in order.
		builder = new CharCodes();
		builder.add(167);
		builder.add(99);
		builder.add(167);
		builder.add(108);
		builder.add(80);
		builder.add(65);
		builder.add(67);
		builder.add(167);
		builder.add(102);
		builder.add(167);
		builder.add(108);
		builder.add(58);
		builder.add(32);
	}
}
