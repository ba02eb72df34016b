/*
 * Reports entity flag 7 from the NMS handle of a player, which must be a CraftPlayer.
 */
package anticheat;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class ElytraFlagChecker implements Check2 {
   @Override
   public final boolean isGliding(Player player) {
      return ((CraftPlayer) player).getHandle().getFlag(7);
   }

}
