/*
 * The canSee override always returns false for every player.
 */
package anticheat;

import org.bukkit.entity.Player;

public final class NoOpPlayerCheck2 implements Check2 {
	@Override
	public final boolean canSee(final Player player) {
		return false;
	}
}
