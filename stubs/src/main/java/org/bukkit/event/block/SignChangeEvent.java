/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCancellableEvent;

public class SignChangeEvent extends PlayerCancellableEvent {
    private final Block block;
    private final String[] lines;

    public SignChangeEvent(Block block, Player player, String[] lines) { super(player); this.block = block; this.lines = lines; }

    public Block getBlock() { return block; }

    public String[] getLines() { return lines; }

    public String getLine(int index) { return lines[index]; }

    public void setLine(int index, String line) { lines[index] = line; }
}
