/*
 * Shows one viewer a client-side copy of a tracked player. It builds a server-side EntityPlayer
 * handle and sends spawn, teleport and destroy packets over that viewer's connection alone. spawn
 * must run first, because it sets the viewer, the handle and the snapshot that teleport, hide and
 * refresh read. refresh respawns the copy only when the invisibility flag changes, destroying the
 * old copy before spawning the new one.
 */
package anticheat;

import java.util.UUID;

import net.minecraft.server.v1_7_R2.EntityPlayer;
import net.minecraft.server.v1_7_R2.Item;
import net.minecraft.server.v1_7_R2.ItemStack;
import net.minecraft.server.v1_7_R2.MinecraftServer;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R2.PlayerConnection;
import net.minecraft.server.v1_7_R2.PlayerInteractManager;
import net.minecraft.server.v1_7_R2.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import nope.TrackedPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R2.CraftServer;
import org.bukkit.craftbukkit.v1_7_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakePlayer3 implements Check2 {
   /**
    * The viewer whose connection receives every packet this class sends; it is set by spawn.
    */
   private Player player;
   /**
    * Snapshot of the tracked player, location and invisibility; refresh reuses its player and
    * location, and teleport replaces it with one at the new location.
    */
   private TrackedPlayer state;
   private String name;
   private int entityId;
   private UUID uniqueId;
   private boolean invisible;
   /**
    * Null until spawn runs, so teleport and hide need spawn to have been called first.
    */
   private EntityPlayer entity;

   @Override
   public final void spawn(Player viewer, TrackedPlayer fakeCheck) {
      this.state = fakeCheck;
      this.player = viewer;
      this.name = fakeCheck.player.getName();
      this.invisible = fakeCheck.invisible;
      this.uniqueId = fakeCheck.player.getUniqueId();
      MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
      // The handle is always built in the first world from getWorlds; only the coordinates of the
      // location are used.
      WorldServer world = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
      // Reusing the tracked player's UUID and name makes the copy appear to the client as that
      // player.
      EntityPlayer targetFakePlayerHandle = new EntityPlayer(
         server, world, new GameProfile(this.uniqueId, fakeCheck.player.getName()), new PlayerInteractManager(world)
      );
      targetFakePlayerHandle.setLocation(
         fakeCheck.location.getX(), fakeCheck.location.getY(), fakeCheck.location.getZ(), fakeCheck.location.getYaw(), fakeCheck.location.getPitch()
      );
      targetFakePlayerHandle.setInvisible(fakeCheck.invisible);
      targetFakePlayerHandle.setHealth((float)fakeCheck.player.getHealth());
      // A visible fake player shows the item the real player is holding
      if (!targetFakePlayerHandle.isInvisible()) {
         targetFakePlayerHandle.inventory.items[0] = new ItemStack(Item.d(fakeCheck.player.getItemInHand().getTypeId()));
      }

      this.entity = targetFakePlayerHandle;
      this.invisible = fakeCheck.invisible;
      this.entityId = targetFakePlayerHandle.getId();
      EntityPlayer viewerHandle = ((CraftPlayer)this.player).getHandle();
      // Sent only to the viewer, so no other player sees this copy.
      viewerHandle.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(targetFakePlayerHandle));
   }

   @Override
   public final void refresh(boolean invisible, Player targetVisualizer) {
      // An unchanged flag returns without sending packets; for example, a stored false with a
      // requested false does nothing.
      if (this.invisible == invisible) {
         return;
      }

      this.hide();
      TrackedPlayer fakeCheck;
      // A non-null targetVisualizer becomes the player whose name, UUID, health and held item are
      // copied, while the stored location is kept.
      if (targetVisualizer != null) {
         fakeCheck = new TrackedPlayer(targetVisualizer, this.state.location, invisible);
      } else {
         fakeCheck = new TrackedPlayer(this.state.player, this.state.location, invisible);
      }

      // spawn replaces state, entity and entityId with those of a new handle.
      this.spawn(this.player, fakeCheck);
   }

   @Override
   public final void teleport(Location locationTarget) {
      this.entity
         .setLocation(locationTarget.getX(), locationTarget.getY(), locationTarget.getZ(), locationTarget.getYaw(), locationTarget.getPitch());
      // The packet is built after setLocation so that it carries the new coordinates.
      PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport(this.entity);
      PlayerConnection playerConnection = ((CraftPlayer)this.player).getHandle().playerConnection;
      playerConnection.sendPacket(teleport);
      // Keeping the snapshot's location current lets a later refresh respawn the copy at the last
      // teleported spot.
      this.state = new TrackedPlayer(this.state.player, locationTarget, this.state.invisible);
   }

   @Override
   public final void hide() {
      PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[]{this.entity.getId()});
      EntityPlayer playerChecker = ((CraftPlayer)this.player).getHandle();
      PlayerConnection playerConnection = playerChecker.playerConnection;
      playerConnection.sendPacket(destroy);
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
      return this.entityId;
   }

   @Override
   public final UUID getUniqueId() {
      return this.uniqueId;
   }

   @Override
   public final String getName() {
      return this.name;
   }
}
