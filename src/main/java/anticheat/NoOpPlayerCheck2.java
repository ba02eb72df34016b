/*
 * The isGliding override always returns false for every player.
 */
package anticheat;

import org.bukkit.entity.Player;

public final class NoOpPlayerCheck2 implements Check2 {
	@Override
	public final boolean isGliding(final Player player) {
		return false;
	}
}
