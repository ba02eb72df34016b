/*
 * Shows a living entity that exists only on one player's client, by sending packets over that
 * player's connection. spawnFrom stores the viewer and EntityInfo and must run first, since the
 * other methods read that state. teleport keeps the stored location current, and setInvisible
 * respawns the entity with the new flag under the same id.
 */
package anticheat;

import net.minecraft.server.v1_8_R1.DataWatcher;
import net.minecraft.server.v1_8_R1.MathHelper;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R1.PlayerConnection;

import nope.EntityInfo;
import nope.ReflectionUtil;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntityViewer implements Check2 {
  private Player viewer;
  private EntityInfo state;
  /**
   * Holds the flag from the last spawn, so setInvisible can tell whether a respawn is needed.
   */
  private boolean invisible;
  
  @Override
  public final void spawnFrom(Player viewer, EntityInfo state) {
    this.viewer = viewer;
    this.state = state;
    this.invisible = state.invisible;
    PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
    ReflectionUtil.setField(packet, "", Integer.valueOf(state.entityId));
    ReflectionUtil.setField(packet, "", Byte.valueOf((byte)state.entityType));
    // Positions are sent as floored fixed-point values in 1/32 of a block: x = 10.5 gives 336, and
    // x = -0.01 gives -1.
    ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(state.location.getX() * 32.0D)));
    ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(state.location.getY() * 32.0D)));
    ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(state.location.getZ() * 32.0D)));
    // Angles are scaled to 256 steps per turn and narrowed to a byte: yaw 90 gives 64, and yaw 270
    // gives 192, which is stored as -64.
    ReflectionUtil.setField(packet, "", Byte.valueOf((byte)(int)(state.location.getYaw() * 256.0F / 360.0F)));
    ReflectionUtil.setField(packet, "", Byte.valueOf((byte)(int)(state.location.getPitch() * 256.0F / 360.0F)));
    ReflectionUtil.setField(packet, "", Byte.valueOf((byte)(int)(state.location.getYaw() * 256.0F / 360.0F)));
    // Only one metadata entry is set: byte 32 at index 0 when invisible, otherwise float 1.0 at
    // index 6.
    DataWatcher dw = new DataWatcher(null);
    if (state.invisible) {
      dw.a(0, Byte.valueOf((byte)32).byteValue());
    } else {
      dw.a(6, 1.0F);
    }
    ReflectionUtil.setField(packet, "", dw);
    ((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(packet);
  }
  
  @Override
  public final void setInvisible(boolean invisible) {
    // An unchanged flag sends nothing; a change sends a destroy and then a full spawn.
    if (this.invisible != invisible) {
      hide();
      // Keeps the id, type and last stored location, so the respawn replaces the entity in place.
      EntityInfo newState = new EntityInfo(this.state.entityId, this.state.entityType, this.state.location, invisible);
      spawnFrom(this.viewer, newState);
    }
  }
  
  @Override
  public final void teleport(Location dest) {
    PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
    ReflectionUtil.setField(packet, "", Integer.valueOf(this.state.entityId));
    ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(dest.getX() * 32.0D)));
    ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(dest.getY() * 32.0D)));
    ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(dest.getZ() * 32.0D)));
    ReflectionUtil.setField(packet, "", Byte.valueOf((byte)(int)(dest.getYaw() * 256.0F / 360.0F)));
    ReflectionUtil.setField(packet, "", Byte.valueOf((byte)(int)(dest.getPitch() * 256.0F / 360.0F)));
    ReflectionUtil.setField(packet, "", Boolean.valueOf(true));
    ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(packet);
    // Stored after sending, so a later respawn from setInvisible appears at the destination.
    this.state = new EntityInfo(this.state.entityId, this.state.entityType, dest, this.state.invisible);
  }
  
  @Override
  public final void hide() {
    // Removes the entity only from the viewer's client; the stored state stays, so setInvisible
    // can show it again.
    PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[] { this.state.entityId });
    PlayerConnection connection = ((CraftPlayer)this.viewer).getHandle().playerConnection;
    connection.sendPacket(packet);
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
