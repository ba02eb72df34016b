/*
 * Shows one player a living entity that exists only on that player's client, by building 1.7
 * server packets through reflection and sending them straight to the player's connection.
 * spawnFrom must run first, since it stores the viewer and the EntityInfo that teleport, hide and
 * setInvisible read. Invisibility is switched by destroying the entity and spawning it again under
 * the same id.
 */
package nope;

import anticheat.Check2;

import net.minecraft.server.v1_7_R4.DataWatcher;
import net.minecraft.server.v1_7_R4.MathHelper;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R4.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcV1_7R4 implements Check2{
	@Override
	public final void spawnFrom(Player p, EntityInfo info){
		this.player = p;
		this.info = info;
		this.invisible = info.invisible;
		PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
		ReflectionUtil.setField(spawnEnt, "a", info.entityId);
		ReflectionUtil.setField(spawnEnt, "b", (byte)info.entityType);
		// Positions are sent as fixed-point values (1/32 block), angles as 1/256 of a full turn
		ReflectionUtil.setField(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32.0D));
		// Flooring keeps negative coordinates rounding down: y 64.0 becomes 2048, and x -0.01
		// becomes -1 rather than 0.
		ReflectionUtil.setField(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32.0D));
		ReflectionUtil.setField(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32.0D));
		// A yaw of 90 degrees becomes 64; a yaw of 270 gives 192, which the byte cast stores as
		// -64, the same bit pattern.
		ReflectionUtil.setField(spawnEnt, "i", (byte)((int)(info.location.getYaw() * 256.0F / 360.0F)));
		ReflectionUtil.setField(spawnEnt, "j", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F)));
		ReflectionUtil.setField(spawnEnt, "k", (byte)((int)(info.location.getYaw() * 256.0F / 360.0F)));
		DataWatcher watcher = new DataWatcher(null);
		// Index 0 holds the entity flags (32 = invisible), index 6 the health
		if (info.invisible) watcher.a(0, Byte.valueOf((byte)32).byteValue());
		else watcher.a(6,  1.0F);
		ReflectionUtil.setField(spawnEnt, "l", watcher);
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(spawnEnt);
	}
	
	@Override
	public final void setInvisible(boolean v){
		// Nothing is sent when the state already matches, so repeated calls do not make the entity
		// flicker.
		if (this.invisible != v){
			hide();
			// The respawn reuses the id and type from the last spawn and the location from the last
			// spawn or setLocation.
			EntityInfo newInfo = new EntityInfo(info.entityId, info.entityType, info.location, v);
			// spawnFrom also sets this.invisible to v, which is what later calls compare against.
			spawnFrom(player, newInfo);
		}
	}
	
	@Override
	public final void teleport(Location l){
		PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
		ReflectionUtil.setField(entityTP, "a", info.entityId);
		ReflectionUtil.setField(entityTP, "b", MathHelper.floor(l.getX() * 32.0D));
		ReflectionUtil.setField(entityTP, "c", MathHelper.floor(l.getY() * 32.0D));
		ReflectionUtil.setField(entityTP, "d", MathHelper.floor(l.getZ() * 32.0D));
		ReflectionUtil.setField(entityTP, "e", (byte)((int)(l.getYaw() * 256.0F / 360.0F)));
		ReflectionUtil.setField(entityTP, "f", (byte)((int)(l.getPitch() * 256.0F / 360.0F)));
		ReflectionUtil.setField(entityTP, "g", true);
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(entityTP);
		// The stored info is replaced after sending, keeping the id, type and invisibility but
		// taking the new location.
		info = new EntityInfo(info.entityId, info.entityType, l, info.invisible);
	}
	
	@Override
	public final void hide(){
		// The stored info is left in place, so setInvisible can spawn the same id again
		// afterwards.
		PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[]{info.entityId});
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(entityDestroy);
	}
	
	@Override
	public final Player getViewer(){
		return this.player;
	}
	
	@Override
	public final boolean isInvisible(){
		return this.invisible;
	}
	
	@Override
	public final int getEntityId(){
		return info.entityId;
	}
	
	/**
	 * player and info stay null until spawnFrom runs, so the packet-sending methods fail before
	 * then.
	 */
	private Player player;
	private EntityInfo info;
	private boolean invisible;
}
