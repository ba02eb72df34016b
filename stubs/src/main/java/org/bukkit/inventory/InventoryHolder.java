/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.inventory;

public interface InventoryHolder {
}
