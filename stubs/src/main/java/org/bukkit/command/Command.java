/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) { this.name = name; }

    public String getName() { return name; }

    public String getLabel() { return name; }
}
