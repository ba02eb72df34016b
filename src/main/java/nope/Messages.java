package nope;

import org.bukkit.configuration.file.FileConfiguration;

public final class Messages {
	/**
	 * These initial values are raw config text with '&' left in place until loadMessages replaces
	 * them.
	 */
	public static String tag = Settings.getConfig().getString("messages.tag");
	public static String noPerm = Settings.getConfig().getString("messages.no-perm");
	public static String prefix = Settings.getConfig().getString("messages.tag");
	public static ChatBuilder builder;

	public static void loadMessages() {
		FileConfiguration c = Settings.getConfig();
		// Rewrites '&' colour codes to '§'; getString returns null for an absent key, making this
		// call throw.
		tag = c.getString("messages.tag").replaceAll("&", "§");
		noPerm = c.getString("messages.no-perm").replaceAll("&", "§");
		// Reads the same key as tag.
		prefix = c.getString("messages.tag").replaceAll("&", "§");
	}

	public static void onEnable() {
		builder = new ChatBuilder();
		builder.append(167);
		builder.append(99);
		builder.append(167);
		builder.append(108);
		builder.append(80);
		builder.append(65);
		builder.append(67);
		builder.append(167);
		builder.append(102);
		builder.append(167);
		builder.append(108);
		builder.append(58);
		builder.append(32);
	}
}
