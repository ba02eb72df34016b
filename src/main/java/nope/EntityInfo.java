package nope;

import org.bukkit.Location;

/**
 * Spawn data of a fake mob: its entity id, mob type, location and invisibility flag.
 */
public class EntityInfo
{
  public int entityId;
  public int entityType;
  public Location location;
  public boolean invisible;
  
  public EntityInfo(int entityId, int entityType, Location location, boolean invisible)
  {
    this.entityId = entityId;
    this.entityType = entityType;
    this.location = location;
    this.invisible = invisible;
  }
}
