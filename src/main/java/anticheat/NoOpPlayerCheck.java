/*
 * Check2 implementation whose gliding test answers false for every player.
 */
package anticheat;

import org.bukkit.entity.Player;

public final class NoOpPlayerCheck implements Check2
{
	//do nothing
	@Override
	public final boolean isGliding(Player listAny)
	{
		return false;
	}
}
