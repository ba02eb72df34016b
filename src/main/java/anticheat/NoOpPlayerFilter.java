/*
 * Another Check2 implementation that answers false to every gliding query.
 */
package anticheat;

import org.bukkit.entity.Player;

public final class NoOpPlayerFilter implements Check2
{
	//do nothing
	@Override
	public final boolean isGliding(Player fromSender)
	{
		return false;
	}
}
