package nope;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * An entity tied to the player from getPlayer. spawnFor and setInvisible take a Player, while
 * setLocation and kill take none.
 */
public abstract interface TrackedEntity
{
  public abstract void spawnFor(Player player, nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_64 plugin);
  
  public abstract void setInvisible(boolean invisible, Player player);
  
  public abstract void setLocation(Location location);
  
  public abstract void kill();
  
  public abstract Player getPlayer();
  
  public abstract boolean isInvisible();
  
  public abstract int getId();
  
  public abstract UUID getUUID();
  
  public abstract String getName();
}
