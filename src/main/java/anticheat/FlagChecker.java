/*
 * Reports isGliding as the value of flag 7 on the player's server-side entity.
 */
package anticheat;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FlagChecker implements Check2 {
   @Override
   public final boolean isGliding(Player player) {
      return ((CraftPlayer)player).getHandle().getFlag(7);
   }
}
