package anticheat;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public final class PitchLimitListener extends ViolationActions {

	public PitchLimitListener() {
		super(Check.pitchLimit);
	}

	@Override
	public final void onPlayerMove(PlayerMoveEvent event) {
		final boolean mgr=Check.pitchLimit.isEnabled();
		if(!mgr)
		{
			return;
		}

		float pitch = event.getPlayer().getLocation().getPitch();
		// Only pitch outside -90 to 90 counts as a violation; players with the check's permission
		// or op are skipped below.
		if (pitch > 90 || pitch < -90) {

			Player player = event.getPlayer();

			if (!player.hasPermission(Check.pitchLimit.permission) && !player.isOp()) {
				Location location=player.getLocation();

				final CheckResult result = handleViolation(player, Check.pitchLimit);

				if(result.isEnabled())
				{
					// When the result is enabled, the player is put back one degree inside the
					// limit, at 89 or -89.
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

				AlertData alertData = null;

				alertData=new AlertData(Check.pitchLimit, player.getName(),
					-1, null, 1);

				// The alert is sent on every violation; the result only picks its verbosity.
				if(result.isVerbose())
				{
					ViolationReporter.alert(alertData, true);
				}
				else
				{
					ViolationReporter.alert(alertData, false);
				}
			}
		}
	}
}
