/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerKickEvent extends PlayerCancellableEvent {
    private String reason;
    private String leaveMessage;

    public PlayerKickEvent(Player player, String reason, String leaveMessage) {
        super(player); this.reason = reason; this.leaveMessage = leaveMessage;
    }

    public String getReason() { return reason; }

    public String getLeaveMessage() { return leaveMessage; }

    public void setLeaveMessage(String leaveMessage) { this.leaveMessage = leaveMessage; }
}
