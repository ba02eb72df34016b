package anticheat;

import net.minecraft.server.v1_8_R1.DataWatcher;
import net.minecraft.server.v1_8_R1.MathHelper;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntityViewer implements Check2 {
  private Player viewer;
  private EntitySnapshot state;
  private boolean visible;
  
  @Override
  public final void spawnFrom(Player viewer, EntitySnapshot state) {
    this.viewer = viewer;
    this.state = state;
    this.visible = state.visible;
    PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
    Alert.setFieldValue(packet, "", Integer.valueOf(state.entityId));
    Alert.setFieldValue(packet, "", Byte.valueOf((byte)state.type));
    Alert.setFieldValue(packet, "", Integer.valueOf(MathHelper.floor(state.location.getX() * 32.0D)));
    Alert.setFieldValue(packet, "", Integer.valueOf(MathHelper.floor(state.location.getY() * 32.0D)));
    Alert.setFieldValue(packet, "", Integer.valueOf(MathHelper.floor(state.location.getZ() * 32.0D)));
    Alert.setFieldValue(packet, "", Byte.valueOf((byte)(int)(state.location.getYaw() * 256.0F / 360.0F)));
    Alert.setFieldValue(packet, "", Byte.valueOf((byte)(int)(state.location.getPitch() * 256.0F / 360.0F)));
    Alert.setFieldValue(packet, "", Byte.valueOf((byte)(int)(state.location.getPitch() * 256.0F / 360.0F)));
    DataWatcher dw = new DataWatcher(null);
    if (state.visible) {
      dw.a(0, Byte.valueOf((byte)32).byteValue());
    } else {
      dw.a(6, 1.0F);
    }
    Alert.setFieldValue(packet, "", dw);
    ((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(packet);
  }
  
  @Override
  public final void setVisible(boolean visible) {
    if (this.visible != visible) {
      hide();
      EntitySnapshot newState = new EntitySnapshot(this.state.entityId, this.state.type, this.state.location, visible);
      spawnFrom(this.viewer, newState);
    }
  }
  
  @Override
  public final void teleport(Location dest) {
    PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
    Alert.setFieldValue(packet, "", Integer.valueOf(this.state.entityId));
    Alert.setFieldValue(packet, "", Integer.valueOf(MathHelper.floor(dest.getX() * 32.0D)));
    Alert.setFieldValue(packet, "", Integer.valueOf(MathHelper.floor(dest.getY() * 32.0D)));
    Alert.setFieldValue(packet, "", Integer.valueOf(MathHelper.floor(dest.getZ() * 32.0D)));
    Alert.setFieldValue(packet, "", Byte.valueOf((byte)(int)(dest.getYaw() * 256.0F / 360.0F)));
    Alert.setFieldValue(packet, "", Byte.valueOf((byte)(int)(dest.getPitch() * 256.0F / 360.0F)));
    Alert.setFieldValue(packet, "", Boolean.valueOf(true));
    ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(packet);
  }
  
  @Override
  public final void hide() {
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
  public final boolean isVisible()
  {
    return this.visible;
  }
  
  @Override
  public final int getEntityId()
  {
    return this.state.entityId;
  }
}
