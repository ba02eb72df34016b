/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event;

public interface Listener {
}
