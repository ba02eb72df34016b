package nope;

import anticheat.Check2;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Built against the v1_9_R1 server classes; the cast fails for any Player implementation from
 * another build.
 */
public final class CraftGlidingCheckR1
  implements Check2
{
  @Override
  public final boolean isGliding(Player player)
  {
    // reads entity flag 7 from the server-side player handle
    return ((CraftPlayer)player).getHandle().getFlag(7);
  }
}
