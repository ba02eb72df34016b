/*
 * Builds a server-side player entity that copies a tracked player's profile, position and
 * invisibility, and shows it to one viewer by sending packets straight over that viewer's
 * connection. spawn must run first, because every other method uses the entity, viewer and
 * snapshot it stores. refresh rebuilds the entity through hide and then spawn when visibility must
 * change, and teleport moves it and updates the stored snapshot so a later respawn keeps the new
 * position.
 */
package anticheat;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.EntityPlayer;
import net.minecraft.server.v1_10_R1.MinecraftServer;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_10_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo.EnumPlayerInfoAction;
import net.minecraft.server.v1_10_R1.PlayerInteractManager;
import net.minecraft.server.v1_10_R1.WorldServer;

import nope.TrackedPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakePlayer2 implements Check2 {
   /**
    * Null until spawn runs; replaced by a new entity on each respawn.
    */
   private EntityPlayer npcEntity;
   private Player viewer;
   private int entityId;
   private UUID uuid;
   private String name;
   private boolean invisible;
   /**
    * Latest snapshot of player, location and invisibility; refresh rebuilds from it.
    */
   private TrackedPlayer data;

   @Override
   public final void spawn(Player viewer, TrackedPlayer data) {
      this.data = data;
      this.viewer = viewer;
      this.name = data.player.getName();
      this.invisible = data.invisible;
      this.uuid = data.player.getUniqueId();
      MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
      // The entity is always built in the first loaded world, whatever world the snapshot's
      // location is in.
      WorldServer world = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
      // The profile reuses the tracked player's UUID and name, so the viewer's client identifies
      // the copy as that player.
      EntityPlayer npc = new EntityPlayer(server, world, new GameProfile(this.uuid, data.player.getName()), new PlayerInteractManager(world));
      npc.setLocation(data.location.getX(), data.location.getY(), data.location.getZ(), data.location.getYaw(), data.location.getPitch());
      npc.setInvisible(data.invisible);
      this.npcEntity = npc;
      this.invisible = data.invisible;
      // The id is cached for getEntityId; the ADD_PLAYER info packet then goes before the spawn
      // packet, because the client takes the profile of a named entity from its player list.
      this.entityId = npc.getId();
      ((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[]{npc}));
      ((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(npc));
   }

   @Override
   public final void refresh(boolean invisible, Player player) {
      // Respawns when controlFlag is nonzero or the requested visibility differs; otherwise
      // nothing is sent.
      if(ViolationActions.controlFlag != 0 || this.invisible != invisible) {
         this.hide();
         // A null player keeps the previously tracked player; the location always comes from the
         // last snapshot.
         TrackedPlayer data = player != null?new TrackedPlayer(player, this.data.location, invisible):new TrackedPlayer(this.data.player, this.data.location, invisible);
         // spawn builds a new entity, so getEntityId returns a new id after a respawn.
         this.spawn(this.viewer, data);
      }
   }

   @Override
   public final void teleport(Location location) {
      // The entity's position is set first because the teleport packet is built from the entity's
      // current position.
      this.npcEntity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
      PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(this.npcEntity);
      ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(packet);
      this.data = new TrackedPlayer(this.data.player, location, this.data.invisible);
   }

   @Override
   public final void hide() {
      // Only the stored viewer receives the destroy packet; the entity object stays referenced
      // until the next spawn replaces it.
      this.npcEntity.setHealth(0.0F);
      this.npcEntity.setPosition(0.0D, 0.0D, 0.0D);
      PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.npcEntity.getId()});
      ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(packet);
   }

   @Override
   public final Player getViewer() {
      return this.viewer;
   }

   @Override
   public final boolean isInvisible() {
      return this.invisible;
   }

   @Override
   public final int getEntityId() {
      return this.entityId;
   }

   @Override
   public final UUID getUniqueId() {
      return this.uuid;
   }

   @Override
   public final String getName() {
      return this.name;
   }
}
