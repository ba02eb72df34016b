/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** The stand-in's entity events all carry their entity and a cancel flag. */
public abstract class EntityEvent extends Event implements Cancellable {
    protected Entity entity;
    private boolean cancelled;

    public EntityEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
