package anticheat;

import net.minecraft.server.v1_7_R4.DataWatcher;
import net.minecraft.server.v1_7_R4.MathHelper;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R4.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PacketPlayerTracker
  implements FakePlayerView
{
  private Player viewer;
  private EntitySnapshot state;
  private boolean invisible;
  
  @Override
  public final void spawnFrom(Player viewer, EntitySnapshot snapshot)
  {
    this.viewer = viewer;
    int flag = Check.controlFlag;
    this.state = snapshot;
    this.invisible = snapshot.invisible;
    

    PacketPlayOutSpawnEntityLiving spawnPacket = new PacketPlayOutSpawnEntityLiving();
    Alert.setFieldValue(spawnPacket, "", Integer.valueOf(snapshot.entityId));
    Alert.setFieldValue(spawnPacket, "", Byte.valueOf((byte)snapshot.type));
    Alert.setFieldValue(spawnPacket, "", Integer.valueOf(MathHelper.floor(snapshot.location.getX() * 32.0D)));
    Alert.setFieldValue(spawnPacket, "", Integer.valueOf(MathHelper.floor(snapshot.location.getY() * 32.0D)));
    Alert.setFieldValue(spawnPacket, "", Integer.valueOf(MathHelper.floor(snapshot.location.getZ() * 32.0D)));
    Alert.setFieldValue(spawnPacket, "", Byte.valueOf((byte)(int)(snapshot.location.getYaw() * 256.0F / 360.0F)));
    Alert.setFieldValue(spawnPacket, "", Byte.valueOf((byte)(int)(snapshot.location.getPitch() * 256.0F / 360.0F)));
    Alert.setFieldValue(spawnPacket, "", Byte.valueOf((byte)(int)(snapshot.location.getPitch() * 256.0F / 360.0F)));
    
    DataWatcher dataWatcher = new DataWatcher(null);
    if (flag == 0)
    {
      if (snapshot.invisible) {
        dataWatcher.a(0, Byte.valueOf((byte)32));
      } else {
        dataWatcher.a(6, 1.0F);
      }
    }
    else
    {
      for (;;) {
        dataWatcher.a(6, Byte.valueOf((byte)32));
      }
    }
    Alert.setFieldValue(spawnPacket, "", dataWatcher);
    ((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(spawnPacket);
  }
  
  @Override
  public final void setVisible(boolean invisible)
  {
    if (this.invisible == invisible) {
      return;
    }
    hide();
    EntitySnapshot snapshot = new EntitySnapshot(this.state.entityId, this.state.type, this.state.location, invisible);
    
    spawnFrom(this.viewer, snapshot);
  }
  
  @Override
  public final void teleport(Location location)
  {
    PacketPlayOutEntityTeleport teleportPacket = new PacketPlayOutEntityTeleport();
    Alert.setFieldValue(teleportPacket, "", Integer.valueOf(this.state.entityId));
    Alert.setFieldValue(teleportPacket, "", Integer.valueOf(MathHelper.floor(location.getX() * 32.0D)));
    Alert.setFieldValue(teleportPacket, "", Integer.valueOf(MathHelper.floor(location.getY() * 32.0D)));
    Alert.setFieldValue(teleportPacket, "", Integer.valueOf(MathHelper.floor(location.getZ() * 32.0D)));
    Alert.setFieldValue(teleportPacket, "", Byte.valueOf((byte)(int)(location.getYaw() * 256.0F / 360.0F)));
    Alert.setFieldValue(teleportPacket, "", Byte.valueOf((byte)(int)(location.getPitch() * 256.0F / 360.0F)));
    Alert.setFieldValue(teleportPacket, "", Boolean.valueOf(true));
    ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(teleportPacket);
  }
  
  @Override
  public final void hide()
  {
    PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(new int[] { this.state.entityId });
    ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(destroyPacket);
  }
  
  @Override
  public final Player getViewer()
  {
    return this.viewer;
  }
  
  @Override
  public final boolean isVisible()
  {
    return this.invisible;
  }
  
  @Override
  public final int getEntityId()
  {
    return this.state.entityId;
  }
}
