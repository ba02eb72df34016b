/*
 * Shows one fake player to a single viewer, like the 1.11 handler but against the 1.8 server
 * classes. spawn also copies the tracked player's health and, when the fake player is visible, its
 * held item type. When controlFlag is 0, spawn records the entity and id, sends a player-info add
 * to the viewer, and sends the spawn packet through the viewer's connection. Otherwise it sends
 * the spawn packet through the fake player's own connection and leaves the stored entity
 * unchanged. refresh, teleport and the getters behave as in the 1.11 handler, and hide only sends
 * a destroy packet.
 */
package anticheat;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_8_R1.EntityPlayer;
import net.minecraft.server.v1_8_R1.EnumPlayerInfoAction;
import net.minecraft.server.v1_8_R1.Item;
import net.minecraft.server.v1_8_R1.ItemStack;
import net.minecraft.server.v1_8_R1.MinecraftServer;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R1.PlayerInteractManager;
import net.minecraft.server.v1_8_R1.WorldServer;

import nope.TrackedPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.CraftServer;
import org.bukkit.craftbukkit.v1_8_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NmsHandlerV2 implements Check2 {

	private EntityPlayer entity;
	private Player player;
	private int entityId;
	private UUID uuid;
	private String name;
	private boolean invisible;
	private TrackedPlayer request;

	@Override
	public final void spawn(Player player, TrackedPlayer request) {

		this.request = request;
		this.player = player;
		this.name = request.player.getName();
		this.invisible = request.invisible;
		this.uuid = request.player.getUniqueId();

		MinecraftServer minecraftServer = ((CraftServer) Bukkit.getServer()).getServer();
		WorldServer worldServer = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();

		EntityPlayer fakePlayer = new EntityPlayer(minecraftServer, worldServer, new GameProfile(uuid, request.player.getName()), new PlayerInteractManager(worldServer));
		fakePlayer.setLocation(request.location.getX(), request.location.getY(), request.location.getZ(), request.location.getYaw(), request.location.getPitch());
		fakePlayer.setInvisible(request.invisible);
		// getHealth returns a double, so it is narrowed to the float that setHealth takes.
		fakePlayer.setHealth((float) request.player.getHealth());

		// the connection the spawn packet goes through; the viewer's once the fake player is registered
		EntityPlayer sender = fakePlayer;
		// This copy step and the registration block below both run only when controlFlag is 0.
		if(ViolationActions.controlFlag == 0) {
			// a visible fake player holds the same item as the real one
			if(!fakePlayer.isInvisible()) {
				// Only the item type is copied, through its numeric id, into slot 0; amount and
				// other item data are not carried over.
				fakePlayer.inventory.items[0] = new ItemStack(Item.getById(request.player.getItemInHand().getTypeId()));
			}
		}
		if(ViolationActions.controlFlag == 0) {
			// When controlFlag is not 0, these fields keep their values from the previous spawn,
			// so teleport and hide still act on the earlier entity.
			entity = fakePlayer;
			this.invisible = request.invisible;
			this.entityId = fakePlayer.getId();
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { fakePlayer }));
			// Switching to the viewer's connection makes the spawn packet follow the ADD_PLAYER
			// packet on the same connection.
			sender = ((CraftPlayer) player).getHandle();
		}
		sender.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(fakePlayer));
	}

	@Override
	public final void refresh(boolean flag, Player player) {
		if(ViolationActions.controlFlag == 0 && this.invisible == flag)
			return;
		hide();
		// A non-null player argument replaces the tracked player; otherwise the stored one is
		// reused at its last location.
		spawn(this.player, player != null ? new TrackedPlayer(player, this.request.location, flag) : new TrackedPlayer(this.request.player, this.request.location, flag));
	}
	@Override
	public final void teleport(Location location) {
		// The position is set on the entity first because the teleport packet reads it from there.
		this.entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(this.entity);
		((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(packet);
		// Keeping the request current makes refresh respawn at the teleported location.
		this.request = new TrackedPlayer(this.request.player, location, this.request.invisible);
	}
	@Override
	public final void hide() {
		// Unlike the 1.11 handler, the server-side entity's health and position are left
		// untouched; only the viewer's client is told to remove it.
		PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[] { entity.getId() });
		((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final Player getViewer() {
		return player;
	}

	@Override
	public final boolean isInvisible() {
		return invisible;
	}

	@Override
	public final int getEntityId() {
		return entityId;
	}

	@Override
	public final UUID getUniqueId() {
		return uuid;
	}

	@Override
	public final String getName() {
		return name;
	}
}
