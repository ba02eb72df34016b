package anticheat;

import org.bukkit.entity.Player;

public final class NullVisibility
  implements FakePlayerView
{
  @Override
  public final boolean canSee(Player player)
  {
    return false;
  }
}
