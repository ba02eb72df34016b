/*
 * Decides from block types and the player's exact position whether the player is standing on a
 * surface or hanging over the edge of one. isOnEdge tries its cases in a fixed order and returns
 * at the first match: soul sand at the feet, a non-air block below at a supported height, then
 * each of the eight blocks around the one below when the player stands over air. isSurroundedByAir
 * inspects those same eight neighbours and reports whether all of them are air. Both methods only
 * read world state through the player's current location.
 */
package nope;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public final class EdgeUtil {

    /**
     * True when the two heights are equal or when the second has a fractional part of exactly 0.5;
     * for block Y 64 and player Y 64.5, 64.5 - floor(64.5) = 0.5, so it passes, while 64.2 fails.
     */
    private static boolean isAligned(final double one, final double two) {
        final double one2 = two - Math.floor(two);
        if (one == two || one2 == 0.5) {
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first matching case and false only after every case has failed.
     */
    public static boolean isOnEdge(final Player p) {
        // Soul sand at the feet counts as support whatever the height or the blocks below.
        if (p.getLocation().getBlock().getType() == Material.SOUL_SAND) {
            return true;
        }
        // A non-air block below, with the feet at the block's base height or at a half-block
        // height, counts as standing on it.
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR &&
                isAligned(p.getLocation().getBlock().getLocation().getY(), p.getLocation().getY())) {
            return true;
        }
        // From here each case needs both the feet block and the block below to be air and the feet
        // exactly at the block's base height, then asks whether one neighbour of the block below
        // is not air while the player's fractional X or Z lies within 0.3 of that side. Here X
        // 10.8 and Z 5.1 give fractions 0.8 and 0.1, so a non-air block north-east of the one
        // below matches. For negative X such as -0.2 the fraction is -0.2 - (-1) = 0.8, so it
        // stays in the 0 to 1 range.
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR &&
                p.getLocation().getBlock().getType() == Material.AIR &&
                p.getLocation().getBlock().getLocation().getY()
        == p.getLocation().getY() &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH_EAST).getType() != Material.AIR &&
                p.getLocation().getX() - Math.floor(p.getLocation().getX()) >= 0.7D &&
                Math.abs(p.getLocation().getX()) - Math.floor(Math.abs(p.getLocation().getX())) >= 0.0D &&
                p.getLocation().getZ() - Math.floor(p.getLocation().getZ()) <= 0.3D &&
                Math.abs(p.getLocation().getZ()) - Math.floor(Math.abs(p.getLocation().getZ())) >= 0.0D) {
            return true;
        }
        // North side: only the Z fraction matters, at most 0.3, since north is toward smaller Z.
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR &&
                p.getLocation().getBlock().getType() == Material.AIR &&
                p.getLocation().getBlock().getLocation().getY()
        == p.getLocation().getY() &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).getType() != Material.AIR &&
                Math.abs(p.getLocation().getX()) - Math.floor(Math.abs(p.getLocation().getX())) <= 1.0D &&
                Math.abs(p.getLocation().getX()) - Math.floor(Math.abs(p.getLocation().getX())) >= 0.0D &&
                p.getLocation().getZ() - Math.floor(p.getLocation().getZ()) <= 0.3D &&
                Math.abs(p.getLocation().getZ()) - Math.floor(Math.abs(p.getLocation().getZ())) >= 0.0D) {
            return true;
        }
        // North-west corner: both the X and Z fractions must be at most 0.3.
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR &&
                p.getLocation().getBlock().getType() == Material.AIR &&
                p.getLocation().getBlock().getLocation().getY() == p.getLocation().getY() &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH_WEST).getType() != Material.AIR &&
                p.getLocation().getX() - Math.floor(p.getLocation().getX()) <= 0.3D &&
                p.getLocation().getZ() - Math.floor(p.getLocation().getZ()) <= 0.3D &&
                Math.abs(p.getLocation().getZ()) - Math.floor(Math.abs(p.getLocation().getZ())) >= 0.0D) {
            return true;
        }
        // West side: the X fraction must be at most 0.3.
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR &&
                p.getLocation().getBlock().getType() == Material.AIR &&
                p.getLocation().getBlock().getLocation().getY() == p.getLocation().getY() &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).getType() != Material.AIR &&
                Math.abs(p.getLocation().getZ()) - Math.floor(Math.abs(p.getLocation().getZ())) <= 1.0D &&
                Math.abs(p.getLocation().getZ()) - Math.floor(Math.abs(p.getLocation().getZ())) >= 0.0D &&
                p.getLocation().getX() - Math.floor(p.getLocation().getX()) <= 0.3D) {
            return true;
        }
        // South-west corner: X fraction at most 0.3 and Z fraction at least 0.7.
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR &&
                p.getLocation().getBlock().getType() == Material.AIR &&
                p.getLocation().getBlock().getLocation().getY() == p.getLocation().getY() &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH_WEST).getType() != Material.AIR &&
                p.getLocation().getX() - Math.floor(p.getLocation().getX()) <= 0.3D &&
                p.getLocation().getZ() - Math.floor(p.getLocation().getZ()) >= 0.7D) {
            return true;
        }
        // South side: the Z fraction must be at least 0.7.
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR &&
                p.getLocation().getBlock().getType() == Material.AIR &&
                p.getLocation().getBlock().getLocation().getY() == p.getLocation().getY() &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).getType() != Material.AIR &&
                Math.abs(p.getLocation().getX()) - Math.floor(Math.abs(p.getLocation().getX())) >= 0.0D &&
                p.getLocation().getZ() - Math.floor(p.getLocation().getZ()) >= 0.7D) {
            return true;
        }
        // South-east corner: both fractions must be at least 0.7.
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR &&
                p.getLocation().getBlock().getType() == Material.AIR &&
                p.getLocation().getBlock().getLocation().getY() == p.getLocation().getY() &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH_EAST).getType() != Material.AIR &&
                p.getLocation().getX() - Math.floor(p.getLocation().getX()) >= 0.7D &&
                p.getLocation().getZ() - Math.floor(p.getLocation().getZ()) >= 0.7D) {
            return true;
        }
        // East side: the X fraction must be at least 0.7.
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR &&
                p.getLocation().getBlock().getType() == Material.AIR &&
                p.getLocation().getBlock().getLocation().getY() == p.getLocation().getY() &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).getType() != Material.AIR &&
                p.getLocation().getX() - Math.floor(p.getLocation().getX()) >= 0.7D &&
                Math.abs(p.getLocation().getZ()) - Math.floor(Math.abs(p.getLocation().getZ())) >= 0.0D) {
            return true;
        }
        return false;
    }

    /**
     * True only when all eight horizontal neighbours of the block under the player's feet are air;
     * the block directly below is not checked, so a player standing on a lone pillar also gets
     * true.
     */
    public static boolean isSurroundedByAir(final Player p) {
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).getType() == Material.AIR &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).getType() == Material.AIR &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).getType() == Material.AIR &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).getType() == Material.AIR &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH_EAST).getType() == Material.AIR &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH_WEST).getType() == Material.AIR &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH_EAST).getType() == Material.AIR &&
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH_WEST).getType() == Material.AIR) {
            return true;
        }
        return false;
    }
}
