package anticheat;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * MoveCheckListener's snapshot of a player: the position without height, the blocks at the feet,
 * below and above, the height, and the blocking, sneaking, ground and sprinting states.
 */
final class MoveSnapshot {
   Location location;
   Material blockType;
   Material belowType;
   Material aboveType;
   double y;
   boolean blocking;
   boolean sneaking;
   boolean grounded;
   boolean sprinting;

   MoveSnapshot(MoveCheckListener owner) {
   }
}
