/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    Server getServer();

    File getDataFolder();

    Logger getLogger();

    FileConfiguration getConfig();

    void saveConfig();

    void saveDefaultConfig();

    void reloadConfig();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
