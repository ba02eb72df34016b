/*
 * Never detects gliding: every player passed in is reported as not gliding.
 */
package nope;

import anticheat.Check2;

import org.bukkit.entity.Player;

public final class GlidingCheckStubAlt
  implements Check2
{
  @Override
  public final boolean isGliding(Player player)
  {
    return false;
  }
}
