package nope;

import org.bukkit.entity.Player;

/**
 * Same as GlidingCheckStub: always reports the player as not gliding.
 */
public final class GlidingCheckStubAlt
  implements nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_38
{
  @Override
  public final boolean isGliding(Player player)
  {
    return false;
  }
}
