package anticheat;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class TargetEntry implements FakePlayerView
{
	public long expiryTime;
	public FakePlayerView nextTarget;
	public FakePlayerView lastTarget;
	public FakePlayerView pursuer;
	public FakePlayerView avoided;
	public FakePlayerView followTarget;
	public FakePlayerView defaultTarget;
	public LivingEntity livingTarget;
	public Player playerTarget;
	private NpcManager owner;

	public TargetEntry() {
	}

	public TargetEntry(NpcManager owner)
	{
	}

	@Override
	public boolean canSee(Player player) {
		return false;
	}
}
