/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK");

    private final String name;

    private Enchantment(String name) { this.name = name; }

    public String getName() { return name; }
}
