/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** The shared cancel flag of the stand-in's cancellable player events. */
public abstract class PlayerCancellableEvent extends PlayerEvent implements Cancellable {
    private boolean cancelled;

    public PlayerCancellableEvent(Player player) { super(player); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
