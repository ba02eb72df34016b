/*
 * Starts the plug-in. It stores the instance, writes the default config if none exists and loads
 * messages. Players already online are added to the notifier, the stats list and the allow-list as
 * if they had joined and sent a brand. The checks are then built by CheckRegistry and each runs
 * onLoad before the event listener and the brand channel are registered. reloadPluginConfig
 * re-reads config and messages without rebuilding the checks.
 */
package nope;

import java.util.ArrayList;

import anticheat.PlayerEventListener;
import anticheat.ViolationActions;
import me.ralrira.pac.api.PACModule;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: keeps the instance, saves the default config, loads the messages, builds
 * the check list and registers the event fan-out and the brand-channel allow-list.
 */
public final class Main extends JavaPlugin {

	public static final String version = "1.0";
	public static ArrayList<Plugin> addons = new ArrayList<>();
	public static ArrayList<PACModule> customModules = new ArrayList<>();
	public static FileConfiguration config;
	public static CheckRegistry moduleRegistry;
	public static PlayerEntryList playerStats;
	public static AllowList allowList;
	private static Main instance;

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		// CheckType.isEnabled reads this field, so it is set before any check is built or loaded.
		config = getConfig();
		Messages.loadMessages();
		Messages.onEnable();
		playerStats = new PlayerEntryList();
		allowList = new AllowList();
		for (Player player : Bukkit.getOnlinePlayers()) {
			HackNotifier.addEntry(new DamageTracker(player));
			playerStats.add(new HackTracker(player));
			// Online players are added directly, since none of them sends a brand message after
			// this point, so bot-attack blocking would otherwise cancel their chat and commands.
			allowList.playerNames.add(player.getName());
		}
		moduleRegistry = new CheckRegistry();
		moduleRegistry.init(getLogger());
		for (ViolationActions check : moduleRegistry.checks) {
			check.onLoad();
		}
		getServer().getPluginManager().registerEvents(new PlayerEventListener(), this);
		// Brand messages on this channel fill the allow-list that bot-attack blocking consults.
		getServer().getMessenger().registerIncomingPluginChannel(this, "MC|Brand", allowList);
	}

	public static Plugin getPlugin() {
		return instance;
	}

	public static FileConfiguration getConfiguration() {
		return config;
	}

	public static void reloadPluginConfig() {
		instance.reloadConfig();
		// reloadConfig replaces the configuration object, so the static field is fetched again.
		config = instance.getConfig();
		Messages.loadMessages();
	}
}
