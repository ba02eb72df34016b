/*
 * Shows a single viewer a fake player built from a tracked player, sent as packets to that viewer
 * alone. spawn builds a server-side EntityPlayer with the tracked player's UUID, name, location,
 * invisibility, health and held item, then sends player-info and spawn packets over the viewer's
 * connection. teleport moves it and sends a teleport packet, hide sends a destroy packet, and
 * refresh destroys and respawns it when the requested invisibility differs. Every later call uses
 * the fields spawn sets, so spawn must run first.
 */
package anticheat;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_8_R2.EntityPlayer;
import net.minecraft.server.v1_8_R2.Item;
import net.minecraft.server.v1_8_R2.ItemStack;
import net.minecraft.server.v1_8_R2.MinecraftServer;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R2.PlayerConnection;
import net.minecraft.server.v1_8_R2.PlayerInteractManager;
import net.minecraft.server.v1_8_R2.WorldServer;

import nope.TrackedPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.CraftServer;
import org.bukkit.craftbukkit.v1_8_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NmsHandlerV3 implements Check2
{
	/**
	 * The fake entity built by the latest spawn; teleport and hide build their packets from it.
	 */
	private EntityPlayer entityPlayer;
	private Player bukkitPlayer;
	private int entityId;
	private UUID uniqueId;
	private String playerName;
	private boolean invisible;
	/**
	 * Latest tracked data; teleport replaces it with the new location, so a later refresh respawns
	 * the fake at the last teleported position.
	 */
	private TrackedPlayer playerData;

	@SuppressWarnings("deprecation")
	@Override
	public final void spawn(Player viewer, TrackedPlayer playerData)
	{
		this.playerData = playerData;
		this.bukkitPlayer = viewer;
		playerName = playerData.player.getName();
		invisible = playerData.invisible;
		uniqueId = playerData.player.getUniqueId();

		MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
		// Always the first loaded world, whichever world the tracked player is in.
		WorldServer world = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
		// The profile reuses the real UUID and name, so the viewer's client shows the fake under
		// the tracked player's identity.
		EntityPlayer entityPlayer = new EntityPlayer(server, world, new GameProfile(uniqueId, playerData.player.getName()), new PlayerInteractManager(world));

		entityPlayer.setLocation(playerData.location.getX(), playerData.location.getY(), playerData.location.getZ(), playerData.location.getYaw(), playerData.location.getPitch());
		entityPlayer.setInvisible(playerData.invisible);
		entityPlayer.setHealth((float)playerData.player.getHealth());

		// A visible fake player holds the same item as the real one
		if(!entityPlayer.isInvisible())
		{
			// Only the item type id is copied into slot 0, not the stack's amount, damage or
			// enchantments.
			entityPlayer.inventory.items[0] = new ItemStack(Item.getById(playerData.player.getItemInHand().getTypeId()));
		}
		this.entityPlayer = entityPlayer;
		this.invisible = playerData.invisible;
		// The id is read from the new entity; the ADD_PLAYER info packet goes before the spawn
		// packet because a 1.8 client needs the player-list entry to render a named player.
		this.entityId = entityPlayer.getId();
		((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, entityPlayer));
		((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entityPlayer));
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void refresh(boolean flag, Player player)
	{
		// Example: the fake is invisible and flag is true, so nothing is sent; with flag false it
		// is hidden and respawned visible.
		if (invisible == flag)
		{
			return;
		}
		hide();
		TrackedPlayer playerData;

		// A non-null player replaces the tracked player so fresh health and held item are copied;
		// either way the last stored location is reused.
		if (player != null) {
			playerData = new TrackedPlayer(player, this.playerData.location, flag);
		} else {
			playerData = new TrackedPlayer(this.playerData.player, this.playerData.location, flag);
		}
		// spawn builds a new EntityPlayer with a new entity id, which is why hide destroyed the
		// old one first.
		spawn(bukkitPlayer, playerData);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void teleport(Location location)
	{
		entityPlayer.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		PacketPlayOutEntityTeleport teleportPacket = new PacketPlayOutEntityTeleport(entityPlayer);
		PlayerConnection playerConnection = ((CraftPlayer) bukkitPlayer).getHandle().playerConnection;
		playerConnection.sendPacket(teleportPacket);
		// Invisibility is kept and only the location changes.
		this.playerData = new TrackedPlayer(this.playerData.player, location, this.playerData.invisible);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void hide()
	{
		PacketPlayOutEntityDestroy destroyEntityPacket = new PacketPlayOutEntityDestroy(new int[] { entityPlayer.getId() });
		PlayerConnection playerConnection = ((CraftPlayer)bukkitPlayer).getHandle().playerConnection;
		playerConnection.sendPacket(destroyEntityPacket);
	}

	@Override
	public final Player getViewer() {
		return bukkitPlayer;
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
		return uniqueId;
	}

	@Override
	public final String getName() {
		return playerName;
	}
}
