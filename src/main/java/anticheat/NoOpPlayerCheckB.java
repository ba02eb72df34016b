/*
 * The isGliding override returns false for any player passed in.
 */
package anticheat;

import org.bukkit.entity.Player;

public final class NoOpPlayerCheckB implements Check2 {
	@Override
	public final boolean isGliding(final Player player) {
		return false;
	}
}
