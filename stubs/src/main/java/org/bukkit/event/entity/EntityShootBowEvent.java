/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent extends EntityEvent {
    private final ItemStack bow;
    private final float force;

    public EntityShootBowEvent(LivingEntity shooter, ItemStack bow, float force) { super(shooter); this.bow = bow; this.force = force; }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }

    public ItemStack getBow() { return bow; }

    public float getForce() { return force; }
}
