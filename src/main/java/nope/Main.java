package nope;

import java.util.ArrayList;

import me.ralrira.pac.api.PACModule;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: keeps the instance, saves the default config and loads the messages.
 */
public final class Main extends JavaPlugin {

	public static final String version = "1.0";
	public static ArrayList<Plugin> addons = new ArrayList<>();
	public static ArrayList<PACModule> customModules = new ArrayList<>();
	public static FileConfiguration config;
	private static Main instance;

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		config = getConfig();
		Messages.loadMessages();
		Messages.onEnable();
	}

	public static Plugin getPlugin() {
		return instance;
	}

	public static FileConfiguration getConfiguration() {
		return config;
	}

	public static void reloadPluginConfig() {
		instance.reloadConfig();
		config = instance.getConfig();
		Messages.loadMessages();
	}
}
