package anticheat;

import org.bukkit.entity.Player;

public final class NoOpPlayerFilter implements FakePlayerView
{
	//do nothing
	@Override
	public final boolean canSee(Player fromSender)
	{
		return false;
	}
}
