/*
 * Flags a player whose move reports being on the ground while the block under their feet and all
 * eight blocks around it are air, unless EdgeUtil says they are on an edge. A flag goes through
 * handleViolation, whose result decides whether the player is pulled down to solid ground and how
 * verbose the HackNotifier report is; the report is sent either way.
 */
package anticheat;

import nope.CheckType;
import nope.CheckViolation;
import nope.DebugLog;
import nope.EdgeUtil;
import nope.HackNotifier;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public final class GroundSpoofCheck extends ViolationActions
{
  public GroundSpoofCheck()
  {
    super(CheckType.NO_FALL);
  }

  /**
   * Set once in the static block and put before the fall distance in the debug line logged after a
   * setback.
   */
  private static final String fallDistancePrefix;

  // Decodes the obfuscated log prefix.
  static
  {
    char[] chars = "".toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 7) {
      case 0:
        key = 60;
        break;
      case 1:
        key = 40;
        break;
      case 2:
        key = 92;
        break;
      case 3:
        key = 57;
        break;
      case 4:
        key = 82;
        break;
      case 5:
        key = 19;
        break;
      default:
        key = 82;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    fallDistancePrefix = new String(chars).intern();
  }

  @Override
  public final void onPlayerMove(PlayerMoveEvent event)
  {
    Player player = event.getPlayer();
    boolean onGround = player.isOnGround();

    // Computed before the block lookups but only used after the debug log, so edge moves are still
    // logged.
    boolean bypass = EdgeUtil.isOnEdge(player);

    Player ground = player;

    // Each lookup starts at the block holding the player's location, steps one down and then one
    // sideways, so the nine materials cover the 3x3 layer just under the player.
    Material east = ground.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).getType();
    Material west = ground.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).getType();
    Material north = ground.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).getType();
    Material south = ground.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).getType();
    Material northEast = ground.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH_EAST).getType();
    Material northWest = ground.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH_WEST).getType();
    Material southEast = ground.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH_EAST).getType();
    Material southWest = ground.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH_WEST).getType();
    Material below = ground.getLocation().getBlock().getRelative(BlockFace.DOWN).getType();

    // Claiming to be on ground while every block around below is air.
    boolean violation = east == Material.AIR && west == Material.AIR && north == Material.AIR && south == Material.AIR
      && northEast == Material.AIR && northWest == Material.AIR && southEast == Material.AIR && southWest == Material.AIR && below == Material.AIR;

    // Runs before either early return, so every move logs its three flags joined with no
    // separator, such as "truefalsetrue".
    DebugLog.log(onGround + "" + bypass + "" + violation);

    // A player not claiming ground contact is never flagged, whatever the blocks are.
    if (!onGround) return;
    if (bypass) return;

    if (violation) {
      ConfigManager result = ViolationActions.handleViolation(player, CheckType.NO_FALL);
      if (result.isEnabled())
      {
        Location loc = player.getLocation();
        // Lower the location step by step while the block below is air, then pull the player there.
        for (int step = 0; step < 100; step++) {
          if (loc.getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR) {
            loc.setY(loc.getY() - 0.05D);
          }
        }
        player.teleport(loc);
        DebugLog.log(fallDistancePrefix + player.getFallDistance());
      }
      // Sent whether or not the setback ran; only the verbose flag comes from the result.
      HackNotifier.sendInfo(new CheckViolation(CheckType.NO_FALL, player.getName(), -1, null, 1), result.isVerbose());
    }
  }
}
