/*
 * The canSee override returns false for any player passed in.
 */
package anticheat;

import org.bukkit.entity.Player;

public final class NoOpPlayerCheckB implements Check2 {
	@Override
	public final boolean canSee(final Player player) {
		return false;
	}
}
