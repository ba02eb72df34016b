/*
 * Shows one player a fake living entity by building spawn, teleport and destroy packets and
 * sending them only to that player's connection. spawnFrom must run first, because it stores the
 * viewer and entity description that the other methods read. setInvisible changes visibility by
 * destroying the entity and spawning it again with the same id, type and location. teleport keeps
 * the stored location current so that a respawn uses the latest position.
 */
package nope;

import anticheat.Check2;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.MathHelper;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcV1_8R3 implements Check2 {

	private Player player;
	/**
	 * Holds the description from the last spawn or teleport; it is replaced as a whole and never
	 * changed in place.
	 */
	private EntityInfo info;
	private boolean invisible;
	
	@Override
	public final void spawnFrom(final Player player, final EntityInfo info) {
		this.player = player;
		this.info = info;
		this.invisible = info.invisible;
		
		final PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
		ReflectionUtil.setField(spawnEnt, "a", info.entityId);
		ReflectionUtil.setField(spawnEnt, "b", (byte) info.entityType);
		// Positions are sent as fixed point, the coordinate times 32 and floored, so x = 10.5
		// becomes 336.
		ReflectionUtil.setField(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32.0D));
		ReflectionUtil.setField(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32.0D));
		ReflectionUtil.setField(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32.0D));
		// Angles are scaled to 256 steps per turn and narrowed to a byte, so yaw 90 becomes 64 and
		// yaw 200 becomes 142, which is stored as -114.
		ReflectionUtil.setField(spawnEnt, "i", (byte) (info.location.getYaw() * 256.0F / 360.0F));
		ReflectionUtil.setField(spawnEnt, "j", (byte) (info.location.getPitch() * 256.0F / 360.0F));
		ReflectionUtil.setField(spawnEnt, "k", (byte) (info.location.getYaw() * 256.0F / 360.0F));
		final DataWatcher watcher = new DataWatcher(null);
		// Invisible entities get byte 0x20 at index 0; visible ones get float 1.0 at index 6.
		if (info.invisible) {
			watcher.a(0, (byte) 0x20);
		} else {
			watcher.a(6, 1.0F);
		}
		ReflectionUtil.setField(spawnEnt, "l", watcher);
		
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEnt);
	}
	
	@Override
	public final void setInvisible(final boolean invisible) {
		// Nothing is sent when the state already matches, so repeated calls cost no packets.
		if (this.invisible != invisible) {
			this.hide();
			this.spawnFrom(player, new EntityInfo(info.entityId, info.entityType, info.location, invisible));
		}
	}
	
	@Override
	public final void teleport(final Location loc) {
		// A packet is sent and info takes the new location, so a later respawn from
		// setInvisible puts the entity there.
		final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
		ReflectionUtil.setField(entityTP, "a", info.entityId);
		ReflectionUtil.setField(entityTP, "b", MathHelper.floor(loc.getX() * 32.0D));
		ReflectionUtil.setField(entityTP, "c", MathHelper.floor(loc.getY() * 32.0D));
		ReflectionUtil.setField(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0D));
		ReflectionUtil.setField(entityTP, "e", (byte) (loc.getYaw() * 256.0F / 360.0F));
		ReflectionUtil.setField(entityTP, "f", (byte) (loc.getPitch() * 256.0F / 360.0F));
		ReflectionUtil.setField(entityTP, "g", true);
		
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityTP);
		info = new EntityInfo(info.entityId, info.entityType, loc, info.invisible);
	}
	
	@Override
	public final void hide() {
		// Only a packet is sent and no field changes, so setInvisible with the current value will
		// not bring the entity back.
		final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] {info.entityId});
		final PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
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
