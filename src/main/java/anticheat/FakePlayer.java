/*
 * Shows one viewer a copy of a tracked player. The copy is a server-side EntityPlayer, is not
 * added to any world here, and reaches only that viewer as spawn, teleport and destroy packets.
 * spawn must run before teleport or hide, because both use the entity that spawn stores. refresh
 * hides the current copy and spawns a fresh one with a new invisibility setting. teleport keeps
 * the stored state's location current, so a later refresh respawns the copy where it last stood.
 */
package anticheat;

import java.util.UUID;

import net.minecraft.server.v1_7_R3.EntityPlayer;
import net.minecraft.server.v1_7_R3.Item;
import net.minecraft.server.v1_7_R3.ItemStack;
import net.minecraft.server.v1_7_R3.MinecraftServer;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R3.PlayerInteractManager;
import net.minecraft.server.v1_7_R3.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import nope.TrackedPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R3.CraftServer;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakePlayer implements Check2 {
   private boolean invisible;
   private UUID uuid;
   private String name;
   private int entityId;
   private EntityPlayer npcEntity;
   private Player viewer;
   private TrackedPlayer state;

   @Override
   public final void spawn(Player viewer, TrackedPlayer state) {
      // The flag is read once. Only when it is zero does spawn record the entity and its id and
      // pick the viewer's connection as receiver; teleport and hide rely on npcEntity being set
      // here.
      int m = ViolationActions.controlFlag;

      this.state = state;
      this.viewer = viewer;
      this.name = state.player.getName();
      this.invisible = state.invisible;
      this.uuid = state.player.getUniqueId();
      MinecraftServer ms = ((CraftServer)Bukkit.getServer()).getServer();
      // The entity is always built in the first loaded world, whatever world state.location
      // belongs to.
      WorldServer wss = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
      // The profile reuses the tracked player's UUID and name, so the copy carries that player's
      // identity.
      EntityPlayer npc = new EntityPlayer(ms, wss, new GameProfile(this.uuid, state.player.getName()), new PlayerInteractManager(wss));
      npc.setLocation(state.location.getX(), state.location.getY(), state.location.getZ(), state.location.getYaw(), state.location.getPitch());
      npc.setInvisible(state.invisible);
      npc.setHealth((float)state.player.getHealth());
      // The spawn packet goes to the viewer's connection
      EntityPlayer receiver = npc;
      if (m == 0) {
         if (!npc.isInvisible()) {
            // Slot 0 gets a new stack of the item type the tracked player holds, looked up by its
            // numeric type id; an invisible copy gets no item.
            npc.inventory.items[0] = new ItemStack(Item.d(state.player.getItemInHand().getTypeId()));
         }

         this.npcEntity = npc;
         this.invisible = state.invisible;
         // Each call builds a new entity, so this id changes on every spawn and refresh.
         this.entityId = npc.getId();
         receiver = ((CraftPlayer)viewer).getHandle();
      }

      receiver.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(npc));
   }

   @Override
   public final void refresh(boolean invisible, Player player) {
      // When the flag is zero, asking for the invisibility the copy already has does nothing.
      if (ViolationActions.controlFlag == 0) {
         if (this.invisible == invisible) {
            return;
         }
      }

      // The old copy is removed first; the respawn creates an entity with a new id, so without
      // this the viewer would keep the old one.
      this.hide();
      TrackedPlayer state;
      // A non-null player replaces the source player; null keeps the previous one. The location is
      // always the last stored one.
      if (player != null) {
         state = new TrackedPlayer(player, this.state.location, invisible);
      } else {
         state = new TrackedPlayer(this.state.player, this.state.location, invisible);
      }

      this.spawn(this.viewer, state);
   }

   @Override
   public final void teleport(Location loc) {
      // The entity is moved first because the teleport packet takes its position from the entity.
      this.npcEntity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
      PacketPlayOutEntityTeleport tele = new PacketPlayOutEntityTeleport(this.npcEntity);
      ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(tele);
      // The state is rebuilt so that a later refresh respawns at this location.
      this.state = new TrackedPlayer(this.state.player, loc, this.state.invisible);
   }

   @Override
   public final void hide() {
      // Only the viewer's client drops the entity; npcEntity keeps the object, so teleport still
      // works after hide.
      PacketPlayOutEntityDestroy dst = new PacketPlayOutEntityDestroy(new int[]{this.npcEntity.getId()});
      ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(dst);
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
