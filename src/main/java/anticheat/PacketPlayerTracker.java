/*
 * Shows one viewer a living entity that exists only as packets, with no server-side entity behind
 * it, using 1.7 R4 server classes. spawnFrom stores the viewer and snapshot and sends a spawn
 * packet whose fields are filled by reflection with the id, the type, a fixed-point position,
 * packed angles and a data watcher. teleport sends a teleport packet and records the new location,
 * and hide destroys the entity on the viewer's client. setInvisible respawns it with a changed
 * flag, so spawnFrom must run first to set the viewer and state.
 */
package anticheat;

import net.minecraft.server.v1_7_R4.DataWatcher;
import net.minecraft.server.v1_7_R4.MathHelper;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R4.PacketPlayOutSpawnEntityLiving;

import nope.EntityInfo;
import nope.ReflectionUtil;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PacketPlayerTracker
  implements Check2
{
  private Player viewer;
  private EntityInfo state;
  private boolean invisible;
  
  @Override
  public final void spawnFrom(Player viewer, EntityInfo snapshot)
  {
    this.viewer = viewer;
    int flag = ViolationActions.controlFlag;
    this.state = snapshot;
    this.invisible = snapshot.invisible;
    

    PacketPlayOutSpawnEntityLiving spawnPacket = new PacketPlayOutSpawnEntityLiving();
    ReflectionUtil.setField(spawnPacket, "", Integer.valueOf(snapshot.entityId));
    ReflectionUtil.setField(spawnPacket, "", Byte.valueOf((byte)snapshot.entityType));
    // Coordinates are sent as fixed-point values in 1/32-block units, e.g. x = 10.5 gives
    // floor(336.0) = 336, and x = -0.1 gives floor(-3.2) = -4.
    ReflectionUtil.setField(spawnPacket, "", Integer.valueOf(MathHelper.floor(snapshot.location.getX() * 32.0D)));
    ReflectionUtil.setField(spawnPacket, "", Integer.valueOf(MathHelper.floor(snapshot.location.getY() * 32.0D)));
    ReflectionUtil.setField(spawnPacket, "", Integer.valueOf(MathHelper.floor(snapshot.location.getZ() * 32.0D)));
    // Angles are packed into one byte as 256ths of a turn, e.g. yaw 90 gives 64, while yaw 270
    // gives 192, which wraps to -64 as a signed byte.
    ReflectionUtil.setField(spawnPacket, "", Byte.valueOf((byte)(int)(snapshot.location.getYaw() * 256.0F / 360.0F)));
    ReflectionUtil.setField(spawnPacket, "", Byte.valueOf((byte)(int)(snapshot.location.getPitch() * 256.0F / 360.0F)));
    // The same packed yaw byte is written a second time, into a further field.
    ReflectionUtil.setField(spawnPacket, "", Byte.valueOf((byte)(int)(snapshot.location.getYaw() * 256.0F / 360.0F)));
    
    // The watcher has no entity attached; it only carries the metadata values sent with the spawn.
    DataWatcher dataWatcher = new DataWatcher(null);
    if (flag == 0)
    {
      if (snapshot.invisible) {
        // Index 0 is the entity flags byte, where the value 32 marks the entity as invisible.
        dataWatcher.a(0, Byte.valueOf((byte)32));
      } else {
        // A visible entity gets a float 1.0 at index 6 instead and no flags byte at all.
        dataWatcher.a(6, 1.0F);
      }
    }
    else
    {
      for (;;) {
        dataWatcher.a(6, Byte.valueOf((byte)32));
      }
    }
    ReflectionUtil.setField(spawnPacket, "", dataWatcher);
    ((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(spawnPacket);
  }
  
  @Override
  public final void setInvisible(boolean invisible)
  {
    // An unchanged visibility flag sends no packets.
    if (this.invisible == invisible) {
      return;
    }
    hide();
    // The new snapshot keeps the id, type and last location, so the respawn reuses the entity id
    // that hide has just destroyed.
    EntityInfo snapshot = new EntityInfo(this.state.entityId, this.state.entityType, this.state.location, invisible);
    
    spawnFrom(this.viewer, snapshot);
  }
  
  @Override
  public final void teleport(Location location)
  {
    PacketPlayOutEntityTeleport teleportPacket = new PacketPlayOutEntityTeleport();
    ReflectionUtil.setField(teleportPacket, "", Integer.valueOf(this.state.entityId));
    // Position and angles use the same 1/32-block fixed-point and byte-angle encoding as
    // spawnFrom.
    ReflectionUtil.setField(teleportPacket, "", Integer.valueOf(MathHelper.floor(location.getX() * 32.0D)));
    ReflectionUtil.setField(teleportPacket, "", Integer.valueOf(MathHelper.floor(location.getY() * 32.0D)));
    ReflectionUtil.setField(teleportPacket, "", Integer.valueOf(MathHelper.floor(location.getZ() * 32.0D)));
    ReflectionUtil.setField(teleportPacket, "", Byte.valueOf((byte)(int)(location.getYaw() * 256.0F / 360.0F)));
    ReflectionUtil.setField(teleportPacket, "", Byte.valueOf((byte)(int)(location.getPitch() * 256.0F / 360.0F)));
    ReflectionUtil.setField(teleportPacket, "", Boolean.valueOf(true));
    ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(teleportPacket);
    // The new location is recorded so that a later visibility change respawns the entity there.
    this.state = new EntityInfo(this.state.entityId, this.state.entityType, location, this.state.invisible);
  }
  
  @Override
  public final void hide()
  {
    // Only the viewer's client forgets the entity; the stored state stays for a later respawn.
    PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(new int[] { this.state.entityId });
    ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(destroyPacket);
  }
  
  @Override
  public final Player getViewer()
  {
    return this.viewer;
  }
  
  @Override
  public final boolean isInvisible()
  {
    return this.invisible;
  }
  
  @Override
  public final int getEntityId()
  {
    return this.state.entityId;
  }
}
