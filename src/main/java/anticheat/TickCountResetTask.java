package anticheat;

import org.bukkit.entity.Player;

/**
 * Scheduled by AttackTask: after the configured delay it drops the player's count of hits on the
 * fake copy, as PlayerRemovalTask does for the hit count.
 */
final class TickCountResetTask implements Runnable {
	private final AttackTask holder;
	private final Player player;

	TickCountResetTask(AttackTask holder, Player player) {
		this.holder = holder;
		this.player = player;
	}

	@Override
	public final void run() {
		PlayerStore.getAimAssist(this.holder.checker).tickCounts.remove(this.player);
	}
}
