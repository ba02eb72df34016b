package anticheat;

import org.bukkit.entity.Player;

public final class NoOpPlayerCheck implements FakePlayerView
{
	//do nothing
	@Override
	public final boolean canSee(Player listAny)
	{
		return false;
	}
}
