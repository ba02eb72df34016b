/*
 * Reports whether a player is gliding by reading flag 7 from the player's server-side entity
 * handle.
 */
package anticheat;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FlagChecker2
implements Check2 {
  
  @Override
  public final boolean isGliding(Player player) {
	  return ((CraftPlayer)player).getHandle().getFlag(7);
  }
}
