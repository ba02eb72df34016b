/*
 * Flags a player who fires a bow again sooner than a delay that grows with draw force, keeping
 * each player's last shot time in a map. A flagged shot raises an alert, and the shot is cancelled
 * when the violation result allows it.
 */
package anticheat;

import java.util.HashMap;

import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;
import nope.Main;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;

public final class BowCooldownListener extends ViolationActions {


	public BowCooldownListener() {
		super(CheckType.BOW_COOLDOWN);
	}

	@Override
	public final void onEntityShootBow(EntityShootBowEvent event) {
		if (!CheckType.BOW_COOLDOWN.isEnabled())
		{
			return;
		}

		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if (!player.hasPermission(CheckType.BOW_COOLDOWN.permission) && !player.isOp()) {
				// The first shot only records a time, since there is no earlier shot to compare
				// against.
				if (!cooldowns.containsKey(player)) {
					cooldowns.put(player, System.currentTimeMillis());
					return;
				}

				Long lastShot = cooldowns.get(player);
				long now = System.currentTimeMillis();
				// The stored time is refreshed before the check, so every shot, whether flagged or
				// not, restarts the wait.
				cooldowns.put(player, System.currentTimeMillis());

				// the required delay scales with the bow's draw force
				if (lastShot + (long) (event.getForce() * Main.getConfiguration().getLong(CheckType.BOW_COOLDOWN.configKeys[0])) > now) {

					// Example: a force of 1.0 and a configured value of 500 require 500 ms, so a
					// shot 300 ms after the last one lands here.
					final ConfigManager result = handleViolation(player, CheckType.BOW_COOLDOWN);

					CheckViolation alertData = new CheckViolation(CheckType.BOW_COOLDOWN, player.getName(),
						-1, CheckType.BOW_COOLDOWN.configKeys[2], 1);

					if(result.isVerbose())
					{
						HackNotifier.sendInfo(alertData, true);
					}
					else
					{
						HackNotifier.sendInfo(alertData, false);
					}

					if(result.isEnabled())
					{
						event.setCancelled(true);
					}
				}
			}
		}
	}

	private HashMap<Player, Long> cooldowns = new HashMap<Player, Long>();
}
