/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class PlayerVelocityEvent extends PlayerCancellableEvent {
    private Vector velocity;

    public PlayerVelocityEvent(Player player, Vector velocity) { super(player); this.velocity = velocity; }

    public Vector getVelocity() { return velocity; }

    public void setVelocity(Vector velocity) { this.velocity = velocity; }
}
