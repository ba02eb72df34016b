/*
 * Always reports the player as not gliding, ignoring the player entirely.
 */
package nope;

import anticheat.Check2;

import org.bukkit.entity.Player;

public final class GlidingCheckStub
  implements Check2
{
  @Override
  public final boolean isGliding(Player player)
  {
    return false;
  }
}
