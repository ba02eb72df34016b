/*
 * Shows one player a living entity that exists only as packets, and lets callers move it, change
 * its visibility or remove it. spawnFrom must run first, because it stores the viewer and entity
 * info that teleport, hide, setInvisible and getEntityId read. teleport replaces the stored info
 * so a later respawn uses the newest position. A visibility change sends a destroy and then a
 * fresh spawn under the same id.
 */
package nope;

import anticheat.Check2;

import net.minecraft.server.v1_9_R2.DataWatcher;
import net.minecraft.server.v1_9_R2.DataWatcherObject;
import net.minecraft.server.v1_9_R2.MathHelper;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R2.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Builds raw packets, so the entity exists only in that player's client until hide() sends a
 * destroy.
 */
public final class NpcV1_9R2
  implements Check2
{
  /**
   * The only player who receives this entity's packets.
   */
  private Player player;
  /**
   * Holds the id, type and last known location.
   */
  private EntityInfo info;
  /**
   * Flag from the most recent spawn, compared by setInvisible.
   */
  private boolean invisible;
  
  @Override
  public final void spawnFrom(Player player, EntityInfo info)
  {
    this.player = player;
    this.info = info;
    this.invisible = info.invisible;
    PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
    
    // Positions are sent as fixed-point values (1/32 block), angles as 256 steps per turn
    ReflectionUtil.setField(spawnEnt, "a", Integer.valueOf(info.entityId));
    // The cast keeps only the low 8 bits of the type id.
    ReflectionUtil.setField(spawnEnt, "b", Byte.valueOf((byte) info.entityType));
    // floor rounds toward negative infinity, so x = 10.5 gives 336 and x = -0.01 gives -1, not 0.
    ReflectionUtil.setField(spawnEnt, "c", 
      Integer.valueOf(MathHelper.floor(info.location.getX() * 32.0D)));
    ReflectionUtil.setField(spawnEnt, "d", 
      Integer.valueOf(MathHelper.floor(info.location.getY() * 32.0D)));
    ReflectionUtil.setField(spawnEnt, "e", 
      Integer.valueOf(MathHelper.floor(info.location.getZ() * 32.0D)));
// Yaw 90 gives 64. Yaw 270 gives 192, which the byte cast stores as -64 with the same bits.
ReflectionUtil.setField(spawnEnt, "i", Byte.valueOf((byte)(int)(info.location.getYaw() * 256.0F / 360.0F)));
ReflectionUtil.setField(spawnEnt, "j", Byte.valueOf((byte)(int)(info.location.getPitch() * 256.0F / 360.0F)));
// Field k gets the yaw again, not the pitch.
ReflectionUtil.setField(spawnEnt, "k", Byte.valueOf((byte)(int)(info.location.getYaw() * 256.0F / 360.0F)));


    
    // Metadata is built fresh for each spawn.
    DataWatcher w = new DataWatcher(null);
    // Exactly one metadata entry is registered: byte 32 at index 0 when invisible, float 1.0 at
    // index 6 otherwise.
    if (info.invisible)
    {
      DataWatcherObject obj = new DataWatcherObject(0, null);
      w.register(obj, Byte.valueOf((byte) 32));
    }
    else
    {
      DataWatcherObject obj = new DataWatcherObject(6, null);
      w.register(obj, Float.valueOf(1.0F));
    }
    ReflectionUtil.setField(spawnEnt, "l", w);
    
    (((CraftPlayer)player).getHandle()).playerConnection.sendPacket(spawnEnt);
  }
  
  @Override
  public final void setInvisible(boolean invisible)
  {
    // Metadata is only set at spawn, so changing visibility means destroying and respawning with
    // the same id and last location.
    if (this.invisible != invisible)
    {
      // The destroy goes first so the client drops the old entity before the id is reused.
      hide();
      // Uses info.location, which setLocation also updates.
      spawnFrom(this.player, new EntityInfo(this.info.entityId, this.info.entityType, this.info.location, invisible));
    }
  }
  
  @Override
  public final void teleport(Location loc)
  {
    PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
    // Reusing the spawned id makes the client move the existing entity.
    ReflectionUtil.setField(entityTP, "a", Integer.valueOf(this.info.entityId));
    ReflectionUtil.setField(entityTP, "b", Integer.valueOf(MathHelper.floor(loc.getX() * 32.0D)));
    ReflectionUtil.setField(entityTP, "c", Integer.valueOf(MathHelper.floor(loc.getY() * 32.0D)));
    ReflectionUtil.setField(entityTP, "d", Integer.valueOf(MathHelper.floor(loc.getZ() * 32.0D)));
    ReflectionUtil.setField(entityTP, "e", Byte.valueOf((byte)(int)(loc.getYaw() * 256.0F / 360.0F)));
    ReflectionUtil.setField(entityTP, "f", Byte.valueOf((byte)(int)(loc.getPitch() * 256.0F / 360.0F)));
    ReflectionUtil.setField(entityTP, "g", Boolean.valueOf(true));
    
    (((CraftPlayer)this.player).getHandle()).playerConnection.sendPacket(entityTP);
    // Only the location changes here, and the invisible flag is kept.
    this.info = new EntityInfo(this.info.entityId, this.info.entityType, loc, this.info.invisible);
  }
  
  @Override
  public final void hide()
  {
    // Player and info are kept, so a later setInvisible can spawn the entity again.
    PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] { this.info.entityId });
    
    (((CraftPlayer)this.player).getHandle()).playerConnection.sendPacket(entityDestroy);
  }
  
  @Override
  public final Player getViewer()
  {
    return this.player;
  }
  
  @Override
  public final boolean isInvisible()
  {
    return this.invisible;
  }
  
  @Override
  public final int getEntityId()
  {
    return this.info.entityId;
  }
}
