/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCancellableEvent;

public class BlockPlaceEvent extends PlayerCancellableEvent {
    private final Block placed;

    public BlockPlaceEvent(Block placed, Player player) { super(player); this.placed = placed; }

    public Block getBlockPlaced() { return placed; }

    public Block getBlock() { return placed; }
}
