package anticheat;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;

public final class BowCooldownListener extends ViolationActions {


	public BowCooldownListener() {
		super(Check.bowCooldown);
	}

	@Override
	public final void onEntityShootBow(EntityShootBowEvent event) {
		final boolean mgr = Check.bowCooldown.isEnabled();
		if(!mgr)
		{
			return;
		}

		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if (!player.hasPermission(Check.bowCooldown.permission) && !player.isOp()) {
				// A player's first shot only records the time and is never checked.
				if (!cooldowns.containsKey(player)) {
					cooldowns.put(player, System.currentTimeMillis());
					return;
				}

				Long lastShot = cooldowns.get(player);
				long now = System.currentTimeMillis();
				// The time is stored before the check, so even a cancelled shot restarts the
				// cooldown.
				cooldowns.put(player, System.currentTimeMillis());

				// the required delay scales with the bow's draw force
				if (lastShot + (long) (event.getForce() * PluginHolder.getPluginConfig().getLong(Check.bowCooldown.configKeys[0])) > now) {

					final CheckResult result = handleViolation(player, Check.bowCooldown);

					AlertData alertData = null;

					alertData=new AlertData(Check.bowCooldown, player.getName(),
						-1, Check.bowCooldown.configKeys[2], 1);

					if(result.isVerbose())
					{
						ViolationReporter.alert(alertData, true);
					}
					else
					{
						ViolationReporter.alert(alertData, false);
					}

					// The alert above is sent even when cancelling is disabled.
					if(result.isEnabled())
					{
						event.setCancelled(true);
					}
				}
			}
		}
	}

	/**
	 * Last shot time in milliseconds for each player.
	 */
	private HashMap<Player, Long> cooldowns = new HashMap<Player, Long>();
}
