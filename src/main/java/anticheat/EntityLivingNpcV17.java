/*
 * Fake living entity shown to one viewer in a 1.7 server, driven entirely by packets whose fields
 * are set by name through ReflectionUtil.setField. spawnFrom records the viewer and the EntityInfo
 * and sends a living-entity spawn with position, angles and a DataWatcher; setInvisible destroys and
 * respawns only when the flag changes; teleport and hide send move and destroy packets for the
 * same entity id. spawnFrom must run first, since the other methods use the viewer and info it
 * stores.
 */
package anticheat;

import net.minecraft.server.v1_7_R2.DataWatcher;
import net.minecraft.server.v1_7_R2.MathHelper;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R2.PacketPlayOutSpawnEntityLiving;

import nope.EntityInfo;
import nope.ReflectionUtil;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class EntityLivingNpcV17 implements Check2 {
   private Player player;
   /**
    * Supplies entity id, type, location and flag; teleport updates its location, so a respawn
    * appears where the entity was last moved.
    */
   private EntityInfo info;
   /**
    * isInvisible returns this unchanged, so true means the entity was spawned invisible.
    */
   private boolean invisible;

   @Override
   public final void spawnFrom(Player viewer, EntityInfo info) {
      int state = ViolationActions.controlFlag;
      this.player = viewer;
      this.info = info;
      this.invisible = info.invisible;
      PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
      ReflectionUtil.setField(packet, "a", info.entityId);
      ReflectionUtil.setField(packet, "b", (byte) info.entityType);
      // Positions are sent as whole thirty-seconds of a block: x 10.3 becomes floor(329.6) = 329.
      ReflectionUtil.setField(packet, "c", MathHelper.floor(info.location.getX() * 32.0));
      ReflectionUtil.setField(packet, "d", MathHelper.floor(info.location.getY() * 32.0));
      ReflectionUtil.setField(packet, "e", MathHelper.floor(info.location.getZ() * 32.0));
      // Angles are scaled to 256 steps per turn and cast to byte: yaw 90 gives 64, yaw 270 gives
      // 192, which wraps to -64.
      ReflectionUtil.setField(packet, "i", (byte) ((int) (info.location.getYaw() * 256.0F / 360.0F)));
      ReflectionUtil.setField(packet, "j", (byte) ((int) (info.location.getPitch() * 256.0F / 360.0F)));
      // Field k is the head yaw, given the body yaw.
      ReflectionUtil.setField(packet, "k", (byte) ((int) (info.location.getYaw() * 256.0F / 360.0F)));
      DataWatcher watcher = new DataWatcher(null);
      // invisible entities get the invisibility bit, visible ones a health value
      if (state == 0) {
         if (info.invisible) {
            watcher.a(0, Byte.valueOf((byte) 32));
         } else {
            watcher.a(6, Float.valueOf(1.0F));
         }
      } else {
         while (true) {
            watcher.a(6, Byte.valueOf((byte) 32));
         }
      }
      ReflectionUtil.setField(packet, "l", watcher);
      ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packet);
   }

   @Override
   public final void setInvisible(boolean hidden) {
      if (!this.invisible == hidden) {
         this.hide();
         this.spawnFrom(this.player, new EntityInfo(this.info.entityId, this.info.entityType, this.info.location, hidden));
      }

   }

   @Override
   public final void teleport(Location location) {
      PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
      ReflectionUtil.setField(packet, "a", Integer.valueOf(this.info.entityId));
      ReflectionUtil.setField(packet, "b", Integer.valueOf(MathHelper.floor(location.getX() * 32.0D)));
      ReflectionUtil.setField(packet, "c", Integer.valueOf(MathHelper.floor(location.getY() * 32.0D)));
      ReflectionUtil.setField(packet, "d", Integer.valueOf(MathHelper.floor(location.getZ() * 32.0D)));
      ReflectionUtil.setField(packet, "e", Byte.valueOf((byte) ((int) (location.getYaw() * 256.0F / 360.0F))));
      ReflectionUtil.setField(packet, "f", Byte.valueOf((byte) ((int) (location.getPitch() * 256.0F / 360.0F))));
      ReflectionUtil.setField(packet, "g", Boolean.valueOf(true));
      ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(packet);
      this.info = new EntityInfo(this.info.entityId, this.info.entityType, location, this.info.invisible);
   }

   @Override
   public final void hide() {
      // Destroys the entity on the viewer's client only.
      PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.info.entityId});
      ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(packet);
   }

   @Override
   public final Player getViewer() {
      return this.player;
   }

   @Override
   public final boolean isInvisible() {
      return this.invisible;
   }

   @Override
   public final int getEntityId() {
      return this.info.entityId;
   }
}
