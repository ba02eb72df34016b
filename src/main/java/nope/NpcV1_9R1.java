/*
 * Shows one player a living entity that exists only as packets on that player's client. spawnFrom
 * stores the viewer and EntityInfo and sends a spawn packet whose fields are set by reflection.
 * teleport, hide and setInvisible reuse that stored state to move, destroy or respawn the same
 * entity id. spawnFrom must run first, since the other methods dereference the stored fields.
 */
package nope;

import anticheat.Check2;

import net.minecraft.server.v1_9_R1.DataWatcher;
import net.minecraft.server.v1_9_R1.DataWatcherObject;
import net.minecraft.server.v1_9_R1.MathHelper;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_9_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcV1_9R1 implements Check2 {

	private Player player;
	private EntityInfo info;
	private boolean invisible;

	@Override
	public final void spawnFrom(Player player, EntityInfo info) {

		this.player = player;
		this.info = info;
		this.invisible = info.invisible;

		PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();

		ReflectionUtil.setField(spawnEnt, "a", info.entityId);
		ReflectionUtil.setField(spawnEnt, "b", (byte) info.entityType);
		// Positions are sent as fixed point in 32nds of a block: x = 10.3 gives floor(329.6) =
		// 329.
		ReflectionUtil.setField(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32D));
		ReflectionUtil.setField(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32D));
		ReflectionUtil.setField(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32D));
		// Angles become 256ths of a turn cast to a byte: yaw 90 gives 64, and yaw 270 gives 192,
		// which wraps to -64.
		ReflectionUtil.setField(spawnEnt, "i", (byte) ((int) (info.location.getYaw() * 256.0F / 360.0F)));
		ReflectionUtil.setField(spawnEnt, "j", (byte) ((int) (info.location.getPitch() * 256.0F / 360.0F)));
		ReflectionUtil.setField(spawnEnt, "k", (byte) ((int) (info.location.getYaw() * 256.0F / 360.0F)));

		DataWatcher watcher = new DataWatcher(null);
		
		// Exactly one metadata entry is sent: byte 0x20 at index 0 when invisible, otherwise float
		// 1 at index 6.
		if(info.invisible) {
			DataWatcherObject obj = new DataWatcherObject(0, null);
			watcher.register(obj, (byte) 0x20);
		}
		else {
			DataWatcherObject obj = new DataWatcherObject(6, null);
			watcher.register(obj, 1F);
		}
		ReflectionUtil.setField(spawnEnt, "l", watcher);

		// Send the spawn packet to the player.
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEnt);
	}

	@Override
	public final void setInvisible(boolean hidden) {

		// Metadata goes out only with the spawn packet, so a changed flag means destroying and
		// respawning under the same id, and an unchanged flag sends nothing.
		if(invisible != hidden) {
			this.hide();
			// This keeps the location from the last show or setLocation call.
			EntityInfo newInfo = new EntityInfo(info.entityId, info.entityType, info.location, hidden);
			this.spawnFrom(player, newInfo);
		}
	}

	@Override
	public final void teleport(Location loc) {

		PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();

		ReflectionUtil.setField(entityTP, "a", info.entityId);
		ReflectionUtil.setField(entityTP, "b", MathHelper.floor(loc.getX() * 32D));
		ReflectionUtil.setField(entityTP, "c", MathHelper.floor(loc.getY() * 32D));
		ReflectionUtil.setField(entityTP, "d", MathHelper.floor(loc.getZ() * 32D));
		ReflectionUtil.setField(entityTP, "e", (byte) ((int) (loc.getYaw() * 256.0F / 360.0F)));
		ReflectionUtil.setField(entityTP, "f", (byte) ((int) (loc.getPitch() * 256.0F / 360.0F)));
		ReflectionUtil.setField(entityTP, "g", true);

		((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityTP);
		// Keeping the new location lets a later setInvisible respawn the entity where it was last
		// teleported.
		info = new EntityInfo(info.entityId, info.entityType, loc, info.invisible);
	}

	@Override
	public final void hide() {
		// The stored fields are left intact, so the entity can be respawned later with the same
		// id.
		PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(info.entityId);
		PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
		playerConnection.sendPacket(entityDestroy);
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
		return info.entityId;
	}
}
