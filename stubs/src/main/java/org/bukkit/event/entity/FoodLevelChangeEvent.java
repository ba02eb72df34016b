/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;

public class FoodLevelChangeEvent extends EntityEvent {
    private final int level;

    public FoodLevelChangeEvent(HumanEntity entity, int level) { super(entity); this.level = level; }

    public int getFoodLevel() { return level; }
}
