/*
 * Flags left or right clicks on water or lava blocks. It skips the check when the settings are
 * disabled, when the player has the bypass permission or is an operator, and when certain item ids
 * are held. A flagged click is recorded through handleViolation, reported through HackNotifier,
 * and cancelled when the returned config is enabled.
 */
package anticheat;

import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public final class InteractGuard extends ViolationActions {
	public InteractGuard() {
		super(CheckType.INTERACT_SETTINGS);
	}

	@Override
	public final void onPlayerInteract(final PlayerInteractEvent event) {
		boolean run = false;
		Player player = null;

		// The do-while(false) runs exactly once, and each break jumps to the run check with run
		// still false, so nothing is reported.
		do {
			if (!CheckType.INTERACT_SETTINGS.isEnabled())
				break;

			player = event.getPlayer();
			if (player.hasPermission(CheckType.INTERACT_SETTINGS.permission))
				break;
			if (player.isOp())
				break;

			final Material m = player.getItemInHand().getType();
			// Boat items (ids 333 and 444 to 448) are ignored
			final int id = m.getId();
			if (id == 333 || id == 444 || id == 445 || id == 446 || id == 447 || id == 448) {
				break;
			}

			// Filtering to block clicks first means getClickedBlock is only read for clicks that
			// target a block, never for air clicks.
			if (event.getAction() != Action.LEFT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
				break;
			}

			// Only clicks on water and lava blocks are flagged
			final Block b = event.getClickedBlock();
			if (b.getType() != Material.WATER && b.getType() != Material.STATIONARY_WATER
					&& b.getType() != Material.LAVA && b.getType() != Material.STATIONARY_LAVA)
				break;

			run = true;
		} while (false);

		if (!run)
			return;

		// handleViolation runs before the alert because its returned config decides both verbose
		// reporting and whether the event is cancelled.
		final ConfigManager config = handleViolation(player, CheckType.INTERACT_SETTINGS);
		final CheckViolation alert = new CheckViolation(CheckType.INTERACT_SETTINGS, player.getName(), -1, CheckType.INTERACT_SETTINGS.configKeys[0],
				1);
		boolean alertVerbose = false;

		if (config.isVerbose()) {
			alertVerbose = true;
		}

		HackNotifier.sendInfo(alert, alertVerbose);

		// Cancel the interaction
		if (config.isEnabled()) {
			event.setCancelled(true);
		}
	}
}
