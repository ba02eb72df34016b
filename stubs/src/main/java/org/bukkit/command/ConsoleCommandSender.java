/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
