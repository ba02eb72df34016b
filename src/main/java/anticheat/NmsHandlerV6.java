/*
 * Shows one viewer a server-side player entity copied from a tracked player's profile, position,
 * invisibility, health and held item, using 1.9 R2 server classes. Packets go only to that
 * viewer's connection. spawn records the viewer and tracked state, builds the entity and sends the
 * player-info and spawn packets; teleport moves it and resends its position; hide sends a destroy
 * packet. refresh hides and respawns with a new invisibility flag, reusing the stored viewer and
 * last location, so spawn must run before any other method to set the viewer, the state and the
 * entity.
 */
package anticheat;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_9_R2.EntityPlayer;
import net.minecraft.server.v1_9_R2.Item;
import net.minecraft.server.v1_9_R2.ItemStack;
import net.minecraft.server.v1_9_R2.MinecraftServer;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_9_R2.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_9_R2.PlayerInteractManager;
import net.minecraft.server.v1_9_R2.WorldServer;

import nope.TrackedPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.craftbukkit.v1_9_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NmsHandlerV6
  implements Check2
{
  private EntityPlayer npc;
  private Player viewer;
  private int entityId;
  private UUID uuid;
  private String name;
  private boolean invisible;
  private TrackedPlayer state;
  
  @Override
  public final void spawn(Player viewer, TrackedPlayer ping)
  {
    this.state = ping;
    int flag = ViolationActions.controlFlag;
    this.viewer = viewer;
    this.name = ping.player.getName();
    this.invisible = ping.invisible;
    this.uuid = ping.player.getUniqueId();
    MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
    // The entity is always created in the first loaded world, whatever world the tracked player is
    // in.
    WorldServer world = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
    
    // The entity reuses the tracked player's UUID and name, so the viewer's client sees it under
    // that player's profile.
    EntityPlayer entity = new EntityPlayer(server, world, new GameProfile(this.uuid, ping.player.getName()), new PlayerInteractManager(world));
    
    entity.setLocation(ping.location.getX(), ping.location.getY(), ping.location.getZ(), ping.location.getYaw(), ping.location.getPitch());
    entity.setInvisible(ping.invisible);
    entity.setHealth((float)ping.player.getHealth());
    EntityPlayer connectionOwner = entity;
    if (flag == 0)
    {
      if (!entity.isInvisible()) {
        // Only a visible entity is given the held item, placed in the first inventory slot and
        // looked up by the item's type id.
        entity.inventory.items[0] = new ItemStack(Item.getById(ping.player.getItemInHand().getTypeId()));
      }
      this.npc = entity;
      this.invisible = ping.invisible;
      this.entityId = entity.getId();
      ((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { entity }));
      connectionOwner = ((CraftPlayer)viewer).getHandle();
    }
    // When the branch above has run, connectionOwner is the viewer's own player, so the spawn
    // packet reaches only that viewer.
    connectionOwner.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entity));
  }
  
  @Override
  public final void refresh(boolean invisible, Player player)
  {
    int flag = ViolationActions.controlFlag;
    if (flag == 0) {
      // An unchanged visibility flag leaves the entity as it is and sends nothing.
      if (this.invisible == invisible) {
        return;
      }
    }
    hide();
    
    TrackedPlayer ping;
    // A given player takes over as the source of name, UUID, health and held item, while the last
    // known location is kept either way.
    if (player != null) {
      ping = new TrackedPlayer(player, this.state.location, invisible);
    } else {
      ping = new TrackedPlayer(this.state.player, this.state.location, invisible);
    }
    spawn(this.viewer, ping);
  }
  
  @Override
  public final void teleport(Location location)
  {
    // The entity's stored position is updated first, because the teleport packet is built from it.
    this.npc.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    PacketPlayOutEntityTeleport teleportPacket = new PacketPlayOutEntityTeleport(this.npc);
    ((CraftPlayer)this.viewer).getHandle().playerConnection.sendPacket(teleportPacket);
    // The new location is kept in the tracked state, so a later refresh respawns the entity here
    // and not at its first position.
    this.state = new TrackedPlayer(this.state.player, location, this.state.invisible);
  }
  
  @Override
  public final void hide()
  {
    // Only the viewer's client drops the entity; the object stays stored until a later spawn
    // replaces it with a new one.
    PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(new int[] { this.npc.getId() });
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
    return this.entityId;
  }
  
  @Override
  public final UUID getUniqueId()
  {
    return this.uuid;
  }
  
  @Override
  public final String getName()
  {
    return this.name;
  }
}
