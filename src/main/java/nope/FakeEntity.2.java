package nope;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A client-side entity shown to a single player; the server world never holds it.
 */
public abstract interface FakeEntity
{
  public abstract void spawn(Player paramPlayer, EntityInfo paramEntityInfo);
  
  public abstract void setInvisible(boolean paramBoolean);
  
  public abstract void setLocation(Location paramLocation);
  
  public abstract void kill();
  
  public abstract Player getPlayer();
  
  public abstract boolean isInvisible();
  
  public abstract int getEntityId();
}
