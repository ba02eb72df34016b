/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");

    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    public String getName() { return name; }

    public static PotionEffectType getByName(String name) {
        for (PotionEffectType t : new PotionEffectType[] {SPEED, JUMP, SLOW}) if (t.name.equalsIgnoreCase(name)) return t;
        return null;
    }
}
