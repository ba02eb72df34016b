/*
 * Shows a mob that exists only as packets sent to one player, with no server-side entity behind
 * it. spawnFrom must run first, since it records the viewer and entity data that teleport, hide
 * and setInvisible reuse. teleport moves the mob and records the new location, and setInvisible
 * changes visibility by destroying the mob and spawning it again under the same id.
 */
package nope;

import anticheat.Check2;

import net.minecraft.server.v1_7_R2.DataWatcher;
import net.minecraft.server.v1_7_R2.MathHelper;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R2.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_7_R2.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeMob implements Check2
{
  /**
   * Null until spawnFrom runs, so the other methods throw NullPointerException if called before
   * it.
   */
  private Player player;
  private EntityInfo info;
  private boolean invisible;
  
  public final void spawnFrom(Player player, EntityInfo info)
  {
    this.player = player;
    this.info = info;
    this.invisible = info.invisible;
    
    // Packet fields are filled by reflection; positions are fixed-point (x32), angles are in 1/256 turns
    PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
    ReflectionUtil.setField(spawnEnt, "a", Integer.valueOf(info.entityId));
    ReflectionUtil.setField(spawnEnt, "b", Byte.valueOf((byte)info.entityType));
    // Example: x = 10.5 gives floor(336.0) = 336; floor, not truncation, keeps negative
    // coordinates rounding down.
    ReflectionUtil.setField(spawnEnt, "c", Integer.valueOf(MathHelper.floor(info.location.getX() * 32.0D)));
    ReflectionUtil.setField(spawnEnt, "d", Integer.valueOf(MathHelper.floor(info.location.getY() * 32.0D)));
    ReflectionUtil.setField(spawnEnt, "e", Integer.valueOf(MathHelper.floor(info.location.getZ() * 32.0D)));
    
    // Example: yaw 90 gives 64, and yaw 270 gives 192, which the byte cast wraps to -64, the same
    // angle in 1/256 turns.
    ReflectionUtil.setField(spawnEnt, "i", Byte.valueOf((byte)(int)(info.location.getYaw() * 256.0F / 360.0F)));
    ReflectionUtil.setField(spawnEnt, "j", Byte.valueOf((byte)(int)(info.location.getPitch() * 256.0F / 360.0F)));
    // Field "k" is the head yaw, given the body yaw.
    ReflectionUtil.setField(spawnEnt, "k", Byte.valueOf((byte)(int)(info.location.getYaw() * 256.0F / 360.0F)));
    DataWatcher w = new DataWatcher(null);
    // Only one metadata entry is written: index 0 with value 32 when invisible, otherwise index 6
    // with 1.0F.
    if (info.invisible) {
      w.a(0, Byte.valueOf((byte)32));
    } else {
      w.a(6, Float.valueOf(1.0F));
    }
    ReflectionUtil.setField(spawnEnt, "l", w);
    
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawnEnt);
  }
  
  public final void setInvisible(boolean invisible)
  {
    if (this.invisible != invisible)
    {
      // The destroy packet leaves info and player intact, so the respawn below can reuse them;
      // spawnFrom then updates both info and the invisible field.
      hide();
      // The location passed on is the one from the last spawn or setLocation call.
      EntityInfo newInfo = new EntityInfo(this.info.entityId, this.info.entityType, this.info.location, invisible);
      spawnFrom(this.player, newInfo);
    }
  }
  
  public final void teleport(Location loc)
  {
    PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
    ReflectionUtil.setField(entityTP, "a", Integer.valueOf(this.info.entityId));
    ReflectionUtil.setField(entityTP, "b", Integer.valueOf(MathHelper.floor(loc.getX() * 32.0D)));
    ReflectionUtil.setField(entityTP, "c", Integer.valueOf(MathHelper.floor(loc.getY() * 32.0D)));
    ReflectionUtil.setField(entityTP, "d", Integer.valueOf(MathHelper.floor(loc.getZ() * 32.0D)));
    ReflectionUtil.setField(entityTP, "e", Byte.valueOf((byte)(int)(loc.getYaw() * 256.0F / 360.0F)));
    ReflectionUtil.setField(entityTP, "f", Byte.valueOf((byte)(int)(loc.getPitch() * 256.0F / 360.0F)));
    ReflectionUtil.setField(entityTP, "g", Boolean.valueOf(true));
    
    ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(entityTP);
    // Recorded after sending so a later setInvisible respawns at this location; visibility is
    // carried over unchanged.
    this.info = new EntityInfo(this.info.entityId, this.info.entityType, loc, this.info.invisible);
  }
  
  public final void hide()
  {
    // Only the client view is removed; the fields stay set, so spawnFrom or setInvisible can show
    // the mob again with the same id.
    PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] { this.info.entityId });
    PlayerConnection playerConnection = ((CraftPlayer)this.player).getHandle().playerConnection;
    playerConnection.sendPacket(entityDestroy);
  }
  
  public final Player getViewer()
  {
    return this.player;
  }
  
  public final boolean isInvisible()
  {
    return this.invisible;
  }
  
  public final int getEntityId()
  {
    return this.info.entityId;
  }
}
