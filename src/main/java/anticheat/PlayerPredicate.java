package anticheat;

import org.bukkit.entity.Player;

public abstract interface PlayerPredicate
{
  public abstract boolean matches(Player paramPlayer);
}
