/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();

    InetSocketAddress getAddress();

    void kickPlayer(String message);

    void chat(String message);

    boolean isFlying();

    boolean isSneaking();

    boolean isSprinting();

    float getWalkSpeed();

    boolean canSee(Player player);
}
