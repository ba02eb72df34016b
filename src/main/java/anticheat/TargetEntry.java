/*
 * Per-player tracking record whose public fields (expiry time, several Check2 slots, and the
 * targeted entity and player) are set and read by callers; it reports no gliding.
 */
package anticheat;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class TargetEntry implements Check2
{
	public long expiryTime;
	public Check2 nextTarget;
	public Check2 lastTarget;
	public Check2 pursuer;
	public Check2 avoided;
	public Check2 followTarget;
	public Check2 defaultTarget;
	public LivingEntity livingTarget;
	public Player playerTarget;
	private NpcManager owner;

	public TargetEntry() {
	}

	public TargetEntry(NpcManager owner)
	{
	}

	@Override
	public boolean isGliding(Player player) {
		return false;
	}
}
