package nope;

import anticheat.ConfigManager;
import anticheat.ViolationActions;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Check for NoFall hack.
 */
public final class NoFallCheck extends ViolationActions {

	/**
	 * Create a new instance of NoFallCheck.
	 */
	public NoFallCheck() {
		super(CheckType.NO_FALL);
	}

	@Override
	public final void onPlayerMove(final PlayerMoveEvent e) {

		final Player p;
		final boolean clientOnGround = (p = e.getPlayer()).isOnGround();
		// The exemption result is used as the server-side ground flag, so an exempt player is
		// never flagged.
		final boolean serverOnGround = EdgeUtil.isOnEdge(p);
		final Block eb = p.getLocation().getBlock().getRelative(BlockFace.DOWN)
				.getRelative(BlockFace.EAST);
		final Block wb = p.getLocation().getBlock().getRelative(BlockFace.DOWN)
				.getRelative(BlockFace.WEST);
		final Block nb = p.getLocation().getBlock().getRelative(BlockFace.DOWN)
				.getRelative(BlockFace.NORTH);
		final Block sb = p.getLocation().getBlock().getRelative(BlockFace.DOWN)
				.getRelative(BlockFace.SOUTH);
		final Block nEb = p.getLocation().getBlock().getRelative(BlockFace.DOWN)
				.getRelative(BlockFace.NORTH_EAST);
		final Block nWb = p.getLocation().getBlock().getRelative(BlockFace.DOWN)
				.getRelative(BlockFace.NORTH_WEST);
		final Block sEb = p.getLocation().getBlock().getRelative(BlockFace.DOWN)
				.getRelative(BlockFace.SOUTH_EAST);
		final Block sWb = p.getLocation().getBlock().getRelative(BlockFace.DOWN)
				.getRelative(BlockFace.SOUTH_WEST);

		// True only when the block below the player and all eight blocks ringing it are air; any single
		// non-air neighbour clears the flag.
		final boolean isNotHolveringWhenShouldBe = eb.getType() == Material.AIR
				&& wb.getType() == Material.AIR && nb.getType() == Material.AIR
				&& sb.getType() == Material.AIR && nEb.getType() == Material.AIR
				&& nWb.getType() == Material.AIR
				&& sEb.getType() == Material.AIR && sWb.getType() == Material.AIR
				&& p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR;

		DebugLog.log(clientOnGround + ":" + serverOnGround + ":"
				+ isNotHolveringWhenShouldBe);
		// Flags only a client ground claim from a non-exempt player with no solid block in that
		// ring.
		if (clientOnGround && !serverOnGround && isNotHolveringWhenShouldBe) {

			// --- Run through action info
			final ConfigManager actInfo;
			// The player is pulled down only when the action info marks the move as cancelled; the
			// violation is handled either way.
			if ((actInfo = ViolationActions.handleViolation(p, CheckType.NO_FALL))
					.isEnabled()) {
				// Lower the location step by step while there is air below,
				// then teleport the player there.
				Location np = p.getLocation();
				// At most 100 steps of 0.05, so the player drops no more than 5 blocks. Each step
				// rechecks the block under the new location and stops lowering once it is not air.
				for (int i = 0; i < 100; i++) {
					if (np.getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR) {
						np.setY(np.getY() - 0.05);
					}
				}
				p.teleport(np);
				DebugLog.log("fd: " + p.getFallDistance());
			}

			// --- Handle violation
			HackNotifier.sendInfo(new CheckViolation(CheckType.NO_FALL, p
					.getName(), -1, null, 1), actInfo.isVerbose());
		}
	}

}
