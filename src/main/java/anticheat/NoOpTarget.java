/*
 * Check2 implementation that reports no player as gliding.
 */
package anticheat;

import org.bukkit.entity.Player;

public final class NoOpTarget implements Check2
{
	@Override
	public final boolean isGliding(Player player) {
		return false;
	}
}
