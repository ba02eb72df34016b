/*
 * Keeps a player with a location and an invisibility flag, and offers static tests on the blocks
 * around a player's feet. isStandable accepts soul sand at the feet, a non-air block below at an
 * aligned height, or, over air at a whole Y, a non-air neighbour of the block below on the side
 * the player is within 0.3 of.
 */
package nope;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class TrackedPlayer
{
  public Player player;
  public Location location;
  public boolean invisible;
  
  public TrackedPlayer(Player p, Location loc, boolean invisible)
  {
    this.player = p;
    this.location = loc;
    this.invisible = invisible;
  }
  
  public final Player getPlayer()
  {
    return this.player;
  }
  
  public final Location getLocation()
  {
    return this.location;
  }
  
  public final boolean isInvisible()
  {
    return this.invisible;
  }
  
  /**
   * The no-argument constructor leaves player and location null and invisible false until the
   * public fields are set.
   */
  public TrackedPlayer() {}
  
  // True if both heights are equal or the second one sits on a half block.
  public static boolean isAligned(double l1, double l2)
  {
    // l2tg is the fractional part of l2, taken with floor so negatives work too: 64.5 and -1.5
    // both give 0.5, so either height passes even when it differs from l1.
    double l2tg = l2 - Math.floor(l2);
    if ((l1 != l2) && (l2tg != 0.5D)) {
      return false;
    }
    return true;
  }

public static boolean isStandable(Player player)
  {
	// m1 is the block under the feet block; it is reused in the all-air test further down.
	Material m1 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType();
	Block nb = player.getLocation().getBlock();
	if(nb.getType() == Material.SOUL_SAND)return true;
	
	// With a non-air block below, block Y 64 and player Y 64.0 or 64.5 pass here, while player Y
	// 64.3 falls through.
	if(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR
	        && (isAligned(nb.getLocation().getY(),player.getLocation().getY()))
		)
		{
			return true;
		}
    Material m2 = player.getLocation().getBlock().getType();
    if (m1 == Material.AIR && m2 == Material.AIR)
    {
    	// Only a player at exactly the feet block's whole Y gets the edge checks; Y 64.2 returns
    	// false here.
    	if(nb.getLocation().getY()!=player.getLocation().getY())return false;
      // xtg is measured from the block's east (+X) side and ztg from its north (-Z) side: X 2.2 and
      // X -2.8 give 0.8, Z 2.2 and Z -2.8 give 0.2.
      double x = player.getLocation().getX();
      double z = player.getLocation().getZ();
      
      // Example: x 10.8 and z 5.1 give xtg 0.2 and ztg 0.1, so the first test checks the
      // north-east block.
      double xtg = Math.floor(x)+1-x;
      double ztg = z-Math.floor(z);
      
      // Player is over air: check whether an edge of a neighbouring block below is close enough to stand on.
      Block b1 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH_EAST);
      Block b2 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH);
      Block b3 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH_WEST);
      Block b4 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST);
      Block b5 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH_WEST);
      Block b6 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH);
      Block b7 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH_EAST);
      Block b8 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST);
      
      // Fractions are always in [0, 1], so each test picks a side of the block: 0.3 or less is one
      // edge, 0.7 or more the opposite edge.
      if ((xtg <= 0.3D) && (xtg >= 0.0D) && (ztg <= 0.3D) && (ztg >= 0.0D) && 
        (b1.getType() != Material.AIR)) {
        return true;
      }
     // Side tests in effect bound one fraction: north needs ztg at most 0.3 whatever xtg is, and
     // west below needs xtg at least 0.7.
     if ((xtg <= 1.0D) && (xtg >= 0.0D) && (ztg <= 0.3D) && (ztg >= 0.0D) && 
        (b2.getType() != Material.AIR)) {
        return true;
      }
      if ((xtg >= 0.7D) && (ztg <= 0.3D) && (ztg >= 0.0D) && 
        (b3.getType() != Material.AIR)) {
        return true;
      }
      if ((ztg <= 1.0D) && (ztg >= 0.0D) && (xtg >= 0.7D) && 
        (b4.getType() != Material.AIR)) {
        return true;
      }
      if ((xtg >= 0.7D) && (ztg >= 0.7D) && 
        (b5.getType() != Material.AIR)) {
        return true;
      }
      if ((xtg >= 0.0D) && (ztg >= 0.7D) && 
        (b6.getType() != Material.AIR)) {
        return true;
      }
      if ((xtg <= 0.3D) && (ztg >= 0.7D) && 
        (b7.getType() != Material.AIR)) {
        return true;
      }
      if ((xtg <= 0.3D) && (ztg >= 0.0D) && 
        (b8.getType() != Material.AIR)) {
        return true;
      }
    }
    // Also reached when the block below is not air but the height is not aligned, or when the
    // block below is air but the feet block is not.
    return false;
  }
  
  /**
   * True only when all eight compass neighbours of the block below are air; the block below itself
   * and the feet block are not read.
   */
  public static boolean isOverAir(Player player)
  {
    Material m1 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).getType();
    Material m2 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).getType();
    Material m3 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).getType();
    Material m4 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).getType();
    Material m5 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH_EAST).getType();
    Material m6 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH_WEST).getType();
    Material m7 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH_EAST).getType();
    Material m8 = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH_WEST).getType();
    if ((m1 == Material.AIR) && (m2 == Material.AIR) && (m3 == Material.AIR) && (m4 == Material.AIR) && (m5 == Material.AIR) && (m6 == Material.AIR) && (m7 == Material.AIR) && (m8 == Material.AIR)) {
      return true;
    }
    return false;
  }
}
