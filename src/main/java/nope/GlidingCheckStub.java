package nope;

import org.bukkit.entity.Player;

/**
 * Always reports the player as not gliding.
 */
public final class GlidingCheckStub
  implements nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_38
{
  @Override
  public final boolean isGliding(Player player)
  {
    return false;
  }
}
