/*
 * Inspects incoming attack packets and times them against per-player state held by the NpcManager.
 * A hit counts only when it strikes the player's tracked target and the configured delay after
 * that entry's expiry time has passed. Counted hits are paired: the first stores its time, the
 * second is judged against it, and the stored time is then dropped.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;
import nope.Main;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class AttackCooldownListener extends PacketAdapter {
	private NpcManager tracker;

	AttackCooldownListener(final NpcManager tracker, final Plugin plugin, final PacketType... types) {
		super(plugin, types);
		this.tracker = tracker;
	}

	public final void onPacketReceiving(PacketEvent packetEvent) {
		// Only a zero mode runs the full check; any other mode stops before it acts
		final int mode = ViolationActions.controlFlag;
		if (!CheckType.ATTACK_COOLDOWN.isEnabled()) {
			return;
		}
		if (mode == 0 && packetEvent.getPacketType() != PacketType.Play.Client.USE_ENTITY) {
			return;
		}

		final PacketContainer packet = packetEvent.getPacket();
		final EnumWrappers.EntityUseAction action = packet.getEntityUseActions().read(0);
		if (!action.equals(EnumWrappers.EntityUseAction.ATTACK)) {
			return;
		}

		final Player player = packetEvent.getPlayer();
		// Until mode zero replaces it with the packet's entity id, targetId holds 1 for players
		// with the check's permission and 0 otherwise.
		int targetId = player.hasPermission(CheckType.ATTACK_COOLDOWN.permission) ? 1 : 0;
		if (mode == 0) {
			if (targetId != 0) {
				return;
			}
			if (player.isOp()) {
				return;
			}
			targetId = packetEvent.getPacket().getIntegers().read(0);
		}

		// The attacked entity must be the target tracked for this player
		final boolean tracked = this.tracker.targets.containsKey(player);
		if (mode == 0) {
			if (!tracked) {
				return;
			}
			if (this.tracker.targets.get(player).livingTarget.getEntityId() != targetId) {
				return;
			}
		} else if ((tracked ? 1 : 0) != targetId) {
			return;
		}
		final TargetEntry entry = this.tracker.targets.get(player);

		final long expiryTime = entry.expiryTime;
		final long now = System.currentTimeMillis();
		// Example: with expiryTime 10000 and a configured 2000, a hit at 11500 gives 1500 and is
		// ignored, while one at 12000 goes on.
		if (now - expiryTime < Main.getConfiguration()
				.getLong(CheckType.ATTACK_COOLDOWN.configKeys[0])) {
			return;
		}

		if (mode == 0 && !this.tracker.lastAttackTimes.containsKey(player)) {
			this.tracker.lastAttackTimes.put(player, System.currentTimeMillis());
			return;
		}

		final long lastAttackTime = this.tracker.lastAttackTimes.get(player);
		if (mode != 0) {
			return;
		}

		// Example: a stored hit at 5000 and a new one at 5600 differ by 600 ms, under the 1000 ms
		// window, so the player is flagged.
		if (now - lastAttackTime < 1000L) {
			final ConfigManager result = ViolationActions.handleViolation(player, CheckType.ATTACK_COOLDOWN);
			if (result.isEnabled()) {
				// The cooldown end is stored only when the result is cancelled and lies
				// configKeys[1] milliseconds after now.
				this.tracker.cooldownUntil.put(player, now
						+ Main.getConfiguration().getLong(CheckType.ATTACK_COOLDOWN.configKeys[1]));
			}

			final CheckViolation data = new CheckViolation(CheckType.ATTACK_COOLDOWN, player.getName(), -1, null, 1);
			HackNotifier.sendInfo(data, result.isVerbose());
		}

		this.tracker.lastAttackTimes.remove(player);
	}
}
