/*
 * Shows a single viewer a living entity that exists only on that client, by writing spawn,
 * teleport and destroy packets straight to the viewer's connection, with packet fields filled in
 * by reflection. spawnFrom must run first, since it stores the viewer and the EntityInfo snapshot
 * that hide, teleport, setInvisible and the getters read. teleport replaces the snapshot with one
 * at the new location, so a respawn triggered by setInvisible appears where the entity last moved.
 */
package anticheat;

import net.minecraft.server.v1_8_R2.DataWatcher;
import net.minecraft.server.v1_8_R2.MathHelper;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R2.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R2.PlayerConnection;

import nope.EntityInfo;
import nope.ReflectionUtil;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PacketFakePlayer implements Check2 {

   private Player player;
   private EntityInfo entry;
   private boolean invisible;

   @Override
   public final void spawnFrom(Player player, EntityInfo snapshot) {
      this.player = player;
      this.entry = snapshot;
      this.invisible = snapshot.invisible;
      int n = ViolationActions.controlFlag;
      PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
      ReflectionUtil.setField(packet, "", Integer.valueOf(snapshot.entityId));
      ReflectionUtil.setField(packet, "", Byte.valueOf((byte)snapshot.entityType));
      // Coordinates are sent as fixed-point values of 1/32 block, floored: x = 10.5 gives 336, and
      // x = -0.01 gives -1.
      ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(snapshot.location.getX() * 32.0D)));
      ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(snapshot.location.getY() * 32.0D)));
      ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(snapshot.location.getZ() * 32.0D)));
      // Angles map 360 degrees onto 256 steps and wrap in the byte cast: yaw 90 gives 64, and yaw
      // 270 gives 192, stored as -64.
      ReflectionUtil.setField(packet, "", Byte.valueOf((byte)((int)(snapshot.location.getYaw() * 256.0F / 360.0F))));
      ReflectionUtil.setField(packet, "", Byte.valueOf((byte)((int)(snapshot.location.getPitch() * 256.0F / 360.0F))));
      ReflectionUtil.setField(packet, "", Byte.valueOf((byte)((int)(snapshot.location.getYaw() * 256.0F / 360.0F))));
      // The watcher is built with no entity, so it carries only the values added below.
      DataWatcher watcher = new DataWatcher(null);
      if(n == 0) {
         // invisible entries get entity flag 0x20 at index 0, the others a value of 1.0 at index 6
         if(snapshot.invisible) {
            watcher.a(0, Byte.valueOf((byte)32));
         } else {
            watcher.a(6, Float.valueOf(1.0F));
         }
      } else {
         while(true) {
            watcher.a(6, Byte.valueOf((byte)32));
         }
      }

      ReflectionUtil.setField(packet, "", watcher);
      // The cast requires a CraftBukkit player, and the packet goes to this viewer alone.
      PlayerConnection connection = ((CraftPlayer)player).getHandle().playerConnection;
      connection.sendPacket(packet);
   }

   @Override
   public final void hide() {
      // The fields are left as they are, so teleport or setInvisible can still use the same id
      // afterwards.
      PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.entry.entityId});
      PlayerConnection connection = ((CraftPlayer)this.player).getHandle().playerConnection;
      connection.sendPacket(packet);
   }

   @Override
   public final void teleport(Location location) {
      PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
      ReflectionUtil.setField(packet, "", Integer.valueOf(this.entry.entityId));
      ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(location.getX() * 32.0D)));
      ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(location.getY() * 32.0D)));
      ReflectionUtil.setField(packet, "", Integer.valueOf(MathHelper.floor(location.getZ() * 32.0D)));
      ReflectionUtil.setField(packet, "", Byte.valueOf((byte)((int)(location.getYaw() * 256.0F / 360.0F))));
      ReflectionUtil.setField(packet, "", Byte.valueOf((byte)((int)(location.getPitch() * 256.0F / 360.0F))));
      ReflectionUtil.setField(packet, "", Boolean.valueOf(true));
      PlayerConnection connection = ((CraftPlayer)this.player).getHandle().playerConnection;
      connection.sendPacket(packet);
      // Keeps the id, type and invisibility but records the new location for later respawns.
      this.entry = new EntityInfo(this.entry.entityId, this.entry.entityType, location, this.entry.invisible);
   }

   @Override
   public final void setInvisible(boolean invisible) {
      // Nothing is sent when the state is unchanged; otherwise the entity is destroyed and spawned
      // again with the same id, because the visibility value is written only in the spawn packet
      // here, and spawnFrom updates the invisible field.
      if(this.invisible != invisible) {
         this.hide();
         EntityInfo snapshot = new EntityInfo(this.entry.entityId, this.entry.entityType, this.entry.location, invisible);
         this.spawnFrom(this.player, snapshot);
      }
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
      return this.entry.entityId;
   }
}
