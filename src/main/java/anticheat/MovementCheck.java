/*
 * Checks each player's vertical movement for rising too far above a saved ground spot, still
 * rising after a configured delay, and fall distances that grow too slowly. onPlayerMove is the
 * only entry point for these checks: it skips disabled, permitted and op players, gives flying
 * players a 1.5 second grace, and drops per-player records in liquids, on climbables, on edges or
 * while gliding. It then runs the rise-height check, skips the rest during a velocity grace, and
 * runs the delayed-rise, fall-sample and takeoff steps in that order. Per-player state lives in
 * maps keyed by Player, which velocity, block-place, join and quit events trim. A violation asks
 * handleViolation for a config, teleports the player back only if that config is enabled, and
 * sends an alert whose verbosity follows the config.
 */
package anticheat;

import java.util.HashMap;
import java.util.Random;

import nope.CheckType;
import nope.CheckViolation;
import nope.DebugLog;
import nope.EdgeUtil;
import nope.HackNotifier;
import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.util.Vector;

public final class MovementCheck extends ViolationActions {
	
	/**
	 * Leftover rise allowance, spent in sixths of the rise on each upward move and removed on any
	 * level or downward move.
	 */
	private HashMap<Player,Double> boostCredit;
	/**
	 * Ground spot that rise height is measured from, set only when a block is placed below the
	 * player or an edge exemption applies.
	 */
	private HashMap<Player,Location> lastGroundLocation;
	private HashMap<Player,Long> exemptUntil;
	private HashMap<Player,Long> velocityExpiry;
	/**
	 * Fall-distance samples for the current descent, kept until three values are judged.
	 */
	private HashMap<Player,PlayerMoveData> fallSamples;
	HashMap<Player,VehicleFlagItem> airborneRecords;
	private Random random;
	/**
	 * Text read by index, both as configuration keys and as alert message parts.
	 */
	private static final String[] strings;

	// decodes the obfuscated string table
	static {
		String[] decoded = new String[10];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0018';
		int position = -1;
		boolean secondBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				switch (index % 7) {
					case 0:
						key = 78;
						break;
					case 1:
						key = 110;
						break;
					case 2:
						key = 4;
						break;
					case 3:
						key = 76;
						break;
					case 4:
						key = 13;
						break;
					case 5:
						key = 15;
						break;
					default:
						key = 113;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondBlock)
				break;
			data = "";
			dataLength = ""
					.length();
			chunkLength = '\u0019';
			position = -1;
			secondBlock = true;
		}
		strings = decoded;
	}
	
	public MovementCheck() {
		super(CheckType.MOVEMENT);
		this.boostCredit = new HashMap<Player,Double>();
		this.lastGroundLocation = new HashMap<Player,Location>();
		this.exemptUntil = new HashMap<Player,Long>();
		this.velocityExpiry = new HashMap<Player,Long>();
		this.fallSamples = new HashMap<Player,PlayerMoveData>();
		this.airborneRecords = new HashMap<Player,VehicleFlagItem>();
		this.random = new Random();
	}

	@Override
	public final void onPlayerVelocity(PlayerVelocityEvent event) {
		// Adding 3 to each axis means even a zero or downward Y velocity lengthens the grace; for
		// a Y of 0.42 the sum is 3.42.
		Vector expanded = event.getVelocity().clone().add(new Vector(3, 3, 3));
		
		// adding exemptions for the velocity change
		if (airborneRecords.containsKey(event.getPlayer()))
			airborneRecords.remove(event.getPlayer());
		
		if (fallSamples.containsKey(event.getPlayer()))
			fallSamples.remove(event.getPlayer());
		
		// The cast truncates before multiplying, so 3.42 gives 3 * 100 / 2 = 150 and the grace
		// ends 850 ms from now.
		velocityExpiry.put(
				event.getPlayer(),
				System.currentTimeMillis() + 700
						+ ((long) (expanded.getY()) * 100) / 2);
	}
	
	/**
	 * Treats the player as in liquid if the block at the feet, one below or one above is any water
	 * or lava type, flowing or stationary.
	 */
	private static boolean isInLiquid(Player player) {
		// check if the player is bw water & lava
		Block blockBelow = new Location(player.getWorld(), player.getLocation()
				.getX(), player.getLocation().getY() - 1, player.getLocation()
				.getZ()).getBlock();
		
		Block blockAbove = new Location(player.getWorld(), player.getLocation()
				.getX(), player.getLocation().getY() + 1, player.getLocation()
				.getZ()).getBlock();
		
		Block blockAt = player.getLocation().getBlock();
		
		Material blockAtType = blockAt.getType();
		Material blockAboveType = blockAbove.getType();
		Material blockBelowType = blockBelow.getType();
		
		if (blockAtType == Material.STATIONARY_LAVA
				|| blockAtType == Material.STATIONARY_WATER
				|| blockAtType == Material.LAVA || blockAtType == Material.WATER
				|| blockBelowType == Material.STATIONARY_LAVA
				|| blockBelowType == Material.STATIONARY_WATER
				|| blockBelowType == Material.LAVA || blockBelowType == Material.WATER
				|| blockAboveType == Material.LAVA || blockAboveType == Material.WATER
				|| blockAboveType == Material.STATIONARY_LAVA
				|| blockAboveType == Material.STATIONARY_WATER)
			return true;

		return false;
	}
	
	/**
	 * Looks for a vine or ladder at the feet or at head height only; the block below is not
	 * checked.
	 */
	private static boolean isOnClimbable(Player player) {
		// check if the player is on a vine or ladder
		Block zeroBlockAt = player.getLocation().getBlock();

		Block oneBlockAt = new Location(player.getWorld(), player.getLocation()
				.getX(), player.getLocation().getY() + 1, player.getLocation()
				.getZ()).getBlock();

		Material zeroType = zeroBlockAt.getType();
		Material oneType = oneBlockAt.getType();

		if (zeroType == Material.VINE || zeroType == Material.LADDER
				|| oneType == Material.VINE || oneType == Material.LADDER)
			return true;

		return false;
	}
	
	@Override
	public final void onPlayerQuit(PlayerQuitEvent event) {
		// nuking some fields
		if (airborneRecords.containsKey(event.getPlayer()))
			airborneRecords.remove(event.getPlayer());
		// Every per-player map is cleared so no entry outlives the player's session.
		boostCredit.remove(event.getPlayer());
		lastGroundLocation.remove(event.getPlayer());
		exemptUntil.remove(event.getPlayer());
		velocityExpiry.remove(event.getPlayer());
		fallSamples.remove(event.getPlayer());
	}
	
	@Override
	public final void onPlayerJoin(PlayerJoinEvent event) {
		// invalidating fields if somehow there left an entry
		if (airborneRecords.containsKey(event.getPlayer()))
			airborneRecords.remove(event.getPlayer());
	}
	
	/**
	 * Flags a player who is still moving up once the configured delay since
	 * the airborne record started has passed, and reverts them to the
	 * recorded location if the check is enabled.
	 */
	private void revertAirborne(PlayerMoveEvent event) {
		Player player = event.getPlayer();

		// All three must hold: a record exists, this move rises, and the configured delay since
		// the record's start has passed.
		if (airborneRecords.containsKey(player)
				&& event.getTo().getY() > event.getFrom().getY()
				&& airborneRecords.get(player).startTime + Main.getConfiguration().getLong(strings[6]) <= System
						.currentTimeMillis()) {

			ConfigManager config = ViolationActions.handleViolation(player,
					CheckType.MOVEMENT);

			if (config.isEnabled()) {
				player.teleport(airborneRecords.get(player).location);
			}

			CheckViolation alert = new CheckViolation(CheckType.MOVEMENT, player.getName(),
					-1, strings[5] + airborneRecords.get(player).spotId,
					1);

			if (config.isVerbose())
				HackNotifier.sendInfo(alert, true);
			else
				HackNotifier.sendInfo(alert, false);

			// Removing the record after flagging lets the next rise start a fresh one instead of
			// flagging again on every move.
			airborneRecords.remove(player);
		}
	}

	/**
	 * Records the starting spot when the player moves up and schedules a
	 * follow-up task; moving down drops the record.
	 */
	private void startAirborneTracking(PlayerMoveEvent event) {
		Player player = event.getPlayer();

		if (event.getTo().getY() > event.getFrom().getY()) {
			if (!airborneRecords.containsKey(player)) {
				VehicleFlagItem flagItem = new VehicleFlagItem(
						MovementCheck.this);

				flagItem.location = player.getLocation();
				// The Y is floored, then the loop below lowers it in 0.05 steps while the block
				// beneath is air, at most 100 steps or 5.0 blocks, so the revert target sits near
				// the surface under the takeoff point.
				flagItem.location.setY(Math.floor(flagItem.location.getY()));

				for (int counter = 0; counter < 100; counter++) {
					Block blockBelow = flagItem.location.getBlock().getRelative(
							BlockFace.DOWN);

					if (blockBelow.getType() == Material.AIR)
						flagItem.location.setY(flagItem.location.getY() - 0.05);
				}

				// make the flagitem
				flagItem.startTime = System.currentTimeMillis();
				// A random spot id in 0 to 999998 goes into the alert text to tell records apart.
				flagItem.spotId = random.nextInt(999999);

				airborneRecords.put(player, flagItem);

				// The follow-up task gets the player and this exact record and runs 40 ticks
				// later, about two seconds at the normal 20 ticks per second.
				Bukkit.getScheduler().runTaskLater(Main.getPlugin(),
						new PlayerFallTask(MovementCheck.this, player, flagItem), 40L);

			}
		} else if (event.getTo().getY() < event.getFrom().getY()) {
			// moving down drops the airborne record
			if (airborneRecords.containsKey(player))
				airborneRecords.remove(player);
		}
	}
	
	@Override
	public final void onBlockPlace(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		
        // A block placed below the player's Y, as when building a pillar upward, moves the ground
        // spot to the current position.
        if (event.getBlockPlaced().getLocation().getY() < player.getLocation().getY())
        	lastGroundLocation.put(player, player.getLocation());
		
        if (fallSamples.containsKey(player))
        	fallSamples.remove(player);
	}
	
	private void checkFallDistance(PlayerMoveEvent event) {
		Player player = event.getPlayer();

		// removing boost credit
		if (event.getTo().getY() < event.getFrom().getY()
				|| event.getTo().getY() == event.getFrom().getY())
			if (boostCredit.containsKey(player))
				boostCredit
						.remove(player);

		// Rise height is the destination Y minus the ground Y; with ground at 64 and a move to
		// 66.2 it is 2.2.
		if (event.getTo().getY() > event.getFrom().getY()
				&& lastGroundLocation
						.containsKey(player)) {
			double distance = event.getTo().getY()
					- lastGroundLocation.get(
							player).getY();

			double highestDistance = Main
					.getConfiguration().getDouble(
							strings[8]);

			if (boostCredit.containsKey(player)) {
				// Remaining credit widens the limit: with credit 1.0, limit 1.5 and a rise of 2.0,
				// 2.5 > 2.0, so credit drops to 1.0 - 2.0 / 6 ≈ 0.667 and the move passes.
				if (boostCredit.get(player) + highestDistance > distance) {
					boostCredit.get(player);

					boostCredit.put(player,
							boostCredit.get(player) - distance / 6);

					if (boostCredit.get(player) <= 0.01)
						boostCredit.remove(player);

					DebugLog.log(strings[4]);
					return;
				}
			}

			// Flags past the configured limit unless the player is on an edge; with limit 1.5 the
			// rise of 2.2 above is flagged.
			if (distance > highestDistance && !EdgeUtil.isOnEdge(player)) {
				ConfigManager config = ViolationActions.handleViolation(player,
						CheckType.MOVEMENT);

				if (config.isEnabled()) {
					float distanceAbsolute;

					distanceAbsolute = (float) Math.abs(player.getLocation()
							.getY()
							- lastGroundLocation
									.get(player).getY());

					// Adding the full height gap to the fall distance before the teleport keeps
					// the drop's fall damage on landing.
					player.setFallDistance(player
							.getFallDistance() + distanceAbsolute);

					player.teleport(lastGroundLocation
							.get(player));
				}

				CheckViolation alert = new CheckViolation(CheckType.MOVEMENT,
						player.getName(), -1, strings[2] + distance
								+ strings[9] + highestDistance, 1);

				if (config.isVerbose())
					HackNotifier.sendInfo(alert, true);
				else
					HackNotifier.sendInfo(alert, false);
			}
		}
	}
	
	private void checkFallSamples(PlayerMoveEvent event) {
		Player player = event.getPlayer();

		// Only downward moves with a nonzero fall distance take part; level and upward moves leave
		// the samples as they are.
		if (event.getTo().getY() < event.getFrom().getY()
				&& player
						.getFallDistance() != 0) {
			// The first qualifying move saves the lowered start spot and one fall distance; the
			// next two moves add one value each, and the fourth judges the three.
			if (!fallSamples.containsKey(player)) {
				PlayerMoveData amount = new PlayerMoveData(MovementCheck.this);
				Location velocity = player.getLocation();

				velocity.setY(Math.floor(velocity.getY()));

				for (int counter = 0; counter < 100; counter++) {
					Block blockBelow = velocity.getBlock().getRelative(
							BlockFace.DOWN);

					if (blockBelow.getType() == Material.AIR)
						velocity.setY(velocity.getY() - 0.05);
				}

				amount.startLocation = velocity;
				amount.fallDistances.add((float) player
						.getFallDistance());

				fallSamples.put(player, amount);
			} else if (fallSamples.get(player).flagged == false) {
				if (fallSamples.get(player).fallDistances.size() >= 3) {
					float second = fallSamples.get(player).fallDistances.get(0);
					float first = fallSamples.get(player).fallDistances.get(1);
					float current = fallSamples.get(player).fallDistances.get(2);

					// Differences are between stored values in order: for 0.08, 0.31, 0.69, FDiff
					// is 0.23 and SDiff is 0.38.
					float FDiff = first - second;
					float SDiff = current - first;

					// This exact pair of differences discards the samples without a flag.
					if (FDiff == 0.0 && SDiff == 0.1523352f) {
						fallSamples.remove(player);
						return;
					}

					// Either difference below its configured minimum flags the descent.
					if (FDiff < Main.getConfiguration().getDouble(
							strings[1])
							|| SDiff < Main.getConfiguration().getDouble(
									strings[0])) {
						ConfigManager config = ViolationActions
								.handleViolation(player,
										CheckType.MOVEMENT);

						if (config.isEnabled()) {
							float travelled = (float) Math
									.abs(player.getLocation().getY()
											- fallSamples
													.get(player).startLocation.getY());
							player.setFallDistance(player
									.getFallDistance() + travelled);
							player.teleport(fallSamples.get(player).startLocation);
						}

						CheckViolation alert = new CheckViolation(CheckType.MOVEMENT,
								player.getName(), -1,
								strings[7] + FDiff + strings[3] + SDiff,
								1);

						if (config.isVerbose())
							HackNotifier.sendInfo(alert, true);
						else
							HackNotifier.sendInfo(alert, false);

						// Marking it flagged sends the next qualifying move to the final else,
						// which drops the samples so a new descent can start.
						fallSamples.get(player).flagged = true;
						return;
					} else {
						// A descent that passes is forgotten, so sampling restarts on the next
						// move.
						fallSamples.remove(player);
					}
				} else {
					PlayerMoveData amount = fallSamples.get(player);
					amount.fallDistances.add((float) player
							.getFallDistance());
					fallSamples.put(player, amount);
				}
			} else {
				fallSamples.remove(player);
			}
		}
	}
	
	@Override
	public final void onPlayerMove(PlayerMoveEvent event) {
		// return empty handed if check disabled
		if (!CheckType.MOVEMENT.isEnabled()) return;

		Player player = event.getPlayer();

		if (player.hasPermission(CheckType.MOVEMENT.permission)
				|| player.isOp())
			return;

		// Flying sets a 1.5 second grace that keeps going while flying and still blocks the checks
		// for that long after landing.
		boolean exceptionFound = player.isFlying();

		if (exceptionFound) {
			exemptUntil.put(player, System.currentTimeMillis() + 1500);

			if (airborneRecords.containsKey(player)) {
				airborneRecords.remove(player);
			}

			if (fallSamples.containsKey(player))
				fallSamples.remove(player);

			return;
		} else if (exemptUntil.containsKey(player)) {
			// An expired grace is removed and this move is checked; an unexpired one ends the
			// handler here.
			if (exemptUntil.get(player) < System.currentTimeMillis()) {
				exemptUntil.remove(player);
			}
			else return;
		}

		// checking exemptions - liquids, climbables, bypassed players and the view check
		boolean exempt = false;
		if (isInLiquid(player)) {
			exempt = true;
		}
		else if (isOnClimbable(player)) {
			exempt = true;
		}
		// bypassed players get their base location set
		else if (EdgeUtil.isOnEdge(player)) {
			// An edge sets a new ground spot as well as exempting the move.
			lastGroundLocation.put(player, player.getLocation());
			exempt = true;
		}
		else {
			Check2 glidingCheck = new nope.NmsLoader().glidingCheck;

			if (glidingCheck.isGliding(player))
				exempt = true;
		}

		// exempted players only have their records dropped
		if (exempt) {
			if (this.airborneRecords.containsKey(player))
				this.airborneRecords.remove(player);

			if (this.fallSamples.containsKey(player))
				this.fallSamples.remove(player);

			return;
		}

		// The rise-height check runs before the velocity grace test, so knockback does not skip
		// it.
		checkFallDistance(event);

		// skip the remaining checks while a recent velocity change is in effect
		if (velocityExpiry.containsKey(player)) {
			if (velocityExpiry.get(player) < System.currentTimeMillis())
				velocityExpiry.remove(player);
			else
				return;
		}

		// Delayed-rise runs before takeoff, so a record made on this move is first judged on a
		// later move.
		revertAirborne(event);
		checkFallSamples(event);
		startAirborneTracking(event);
	}

	/**
	 * Hands out the live map itself, so callers read and change the same records this check uses.
	 */
	static HashMap getAirborneRecords(MovementCheck check) {
		return check.airborneRecords;
	}
}
