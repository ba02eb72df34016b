/*
 * Catches a player whose pitch lies outside -90 to 90 degrees, unless they hold the permission or
 * are op. It pulls the view back to 89 on that side by teleport when the violation result allows
 * it, and it sends an alert either way.
 */
package anticheat;

import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public final class PitchLimitListener extends ViolationActions {

	public PitchLimitListener() {
		super(CheckType.PITCH_LIMIT);
	}

	@Override
	public final void onPlayerMove(PlayerMoveEvent event) {
		if (!CheckType.PITCH_LIMIT.isEnabled())
		{
			return;
		}

		float pitch = event.getPlayer().getLocation().getPitch();
		if (pitch > 90 || pitch < -90) {

			Player player = event.getPlayer();

			if (!player.hasPermission(CheckType.PITCH_LIMIT.permission) && !player.isOp()) {
				Location location=player.getLocation();

				final ConfigManager result = handleViolation(player, CheckType.PITCH_LIMIT);

				if(result.isEnabled())
				{
					// A pitch of 95 becomes 89 and a pitch of -95 becomes -89, keeping the player
					// facing the same way but inside the limit.
					if (pitch > 90) {
						location.setPitch(89);
						player.teleport(location);
					} else if (pitch < -90) {
						location.setPitch(-89);
						player.teleport(location);
					}
					else {
						player.teleport(location);
					}
				}

				// The alert is sent whether or not the correction ran.
				CheckViolation alertData = new CheckViolation(CheckType.PITCH_LIMIT, player.getName(),
					-1, null, 1);

				if(result.isVerbose())
				{
					HackNotifier.sendInfo(alertData, true);
				}
				else
				{
					HackNotifier.sendInfo(alertData, false);
				}
			}
		}
	}
}
