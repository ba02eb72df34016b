/*
 * Fake player for one viewer, built from the copied player's identity, health and held item and
 * shown only through packets on the viewer's connection. spawn builds a new EntityPlayer and sends
 * a player-info entry followed by a named-entity spawn; refresh destroys that entity and spawns
 * again only when the visibility flag changes; teleport and hide move or remove the current
 * entity. spawn must come first, since every other method uses the entity and viewer it stores.
 */
package anticheat;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.Item;
import net.minecraft.server.v1_8_R3.ItemStack;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;
import net.minecraft.server.v1_8_R3.WorldServer;

import nope.TrackedPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NmsHandlerV4 implements Check2 {
   /**
    * Replaced with a new entity on every spawn, including each one done by refresh.
    */
   private EntityPlayer npc;
   private Player player;
   /**
    * Taken from the latest entity, so it changes each time refresh respawns.
    */
   private int entityId;
   /**
    * The uuid and name come from the copied player in the TrackedPlayer, not from the viewer.
    */
   private UUID uuid;
   private String playerName;
   /**
    * Last flag passed to setInvisible; isInvisible returns it unchanged, so true means the copy was
    * spawned invisible.
    */
   private boolean invisible;
   /**
    * Its location is reused by refresh and updated by teleport, so a respawn appears where the view
    * was last teleported.
    */
   private TrackedPlayer spawnInfo;

   @Override
   public final void spawn(Player viewer, TrackedPlayer info) {
      this.spawnInfo = info;
      this.player = viewer;
      this.playerName = info.player.getName();
      this.invisible = info.invisible;
      this.uuid = info.player.getUniqueId();
      MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
      // Always the server's first world, whatever world the viewer is in.
      WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
      int state = ViolationActions.controlFlag;
      EntityPlayer entity = new EntityPlayer(server, world, new GameProfile(this.uuid, info.player.getName()), new PlayerInteractManager(world));
      entity.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());
      entity.setInvisible(info.invisible);
      entity.setHealth((float) info.player.getHealth());
      EntityPlayer receiver = entity;
      if (state == 0) {
         // a visible copy holds the same item as the copied player
         if (!entity.isInvisible()) {
            // Only the item type is copied, by numeric id, into the first inventory slot.
            entity.inventory.items[0] = new ItemStack(Item.getById(info.player.getItemInHand().getTypeId()));
         }
         this.npc = entity;
         this.invisible = info.invisible;
         this.entityId = entity.getId();
         ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[]{entity}));
         // The spawn packet below goes out after the player-info entry, so the client already has
         // the profile when the named entity arrives.
         receiver = ((CraftPlayer) viewer).getHandle();
      }
      receiver.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entity));
   }

   @Override
   public final void refresh(boolean invisible, Player source) {
      int state = ViolationActions.controlFlag;
      if (state == 0) {
         if (this.invisible == invisible) {
            return;
         }
      }
      this.hide();
      TrackedPlayer info;
      if (source != null) {
         info = new TrackedPlayer(source, this.spawnInfo.location, invisible);
      } else {
         info = new TrackedPlayer(this.spawnInfo.player, this.spawnInfo.location, invisible);
      }

      this.spawn(this.player, info);
   }

   @Override
   public final void teleport(Location location) {
      // The entity's own location is updated first so the teleport packet carries the new
      // coordinates and angles.
      this.npc.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
      PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(this.npc);
      ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(packet);
      this.spawnInfo = new TrackedPlayer(this.spawnInfo.player, location, this.spawnInfo.invisible);
   }

   @Override
   public final void hide() {
      // Destroys by the current entity's id and only on the viewer's client; the server never held
      // this entity in its world.
      PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.npc.getId()});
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
      return this.entityId;
   }

   @Override
   public final UUID getUniqueId() {
      return this.uuid;
   }

   @Override
   public final String getName() {
      return this.playerName;
   }

}
