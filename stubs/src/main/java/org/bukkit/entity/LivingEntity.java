/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    double getEyeHeight();

    Collection<PotionEffect> getActivePotionEffects();
}
