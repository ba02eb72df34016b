package anticheat;

import org.bukkit.entity.Player;

public final class NoOpTarget implements FakePlayerView
{
	@Override
	public final boolean canSee(Player player) {
		return false;
	}
}
