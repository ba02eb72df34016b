/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event;

/** The server finds handlers by their parameter type; the list is kept for the API's shape. */
public class HandlerList {
}
