package nope;

import net.minecraft.server.v1_7_R4.DataWatcher;
import net.minecraft.server.v1_7_R4.MathHelper;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R4.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * This entity exists only in packets sent to one player; the server keeps no matching entity.
 */
public final class FakeEntity implements FakeEntityBase{
	@Override
	public final void spawn(Player p, EntityData info){
		// spawn must run before any other method, since they all read player and info.
		this.player = p;
		this.info = info;
		this.invisible = info.invisible;
		PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
		PacketFieldWriter.write(spawnEnt, "a", info.entityId);
		PacketFieldWriter.write(spawnEnt, "b", (byte)info.entityType);
		// Positions are sent as fixed-point values (1/32 block), angles as 1/256 of a full turn
		PacketFieldWriter.write(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32.0D));
		PacketFieldWriter.write(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32.0D));
		PacketFieldWriter.write(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32.0D));
		// Yaw 90 degrees becomes 90 * 256 / 360 = 64, and the int-to-byte cast wraps values of 128
		// or more into negative bytes.
		PacketFieldWriter.write(spawnEnt, "i", (byte)((int)(info.location.getYaw() * 256.0F / 360.0F)));
		PacketFieldWriter.write(spawnEnt, "j", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F)));
		PacketFieldWriter.write(spawnEnt, "k", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F)));
		DataWatcher watcher = new DataWatcher(null);
		// Index 0 holds the entity flags (32 = invisible), index 6 the health
		if (info.invisible) watcher.a(0, Byte.valueOf((byte)32).byteValue());
		else watcher.a(6,  1.0F);
		PacketFieldWriter.write(spawnEnt, "l", watcher);
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(spawnEnt);
	}
	
	@Override
	public final void setInvisible(boolean v){
		if (this.invisible != v){
			// The invisibility flag is sent only in the spawn metadata, so a change needs a
			// destroy followed by a fresh spawn under the same id.
			kill();
			// The respawn reuses the id, type and location from the last spawn, so a position set
			// only through setLocation is not carried over.
			EntityData newInfo = new EntityData(info.entityId, info.entityType, info.location, v);
			spawn(player, newInfo);
		}
	}
	
	@Override
	public final void setLocation(Location l){
		PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
		PacketFieldWriter.write(entityTP, "a", info.entityId);
		PacketFieldWriter.write(entityTP, "b", MathHelper.floor(l.getX() * 32.0D));
		PacketFieldWriter.write(entityTP, "c", MathHelper.floor(l.getY() * 32.0D));
		PacketFieldWriter.write(entityTP, "d", MathHelper.floor(l.getZ() * 32.0D));
		PacketFieldWriter.write(entityTP, "e", (byte)((int)(l.getYaw() * 256.0F / 360.0F)));
		PacketFieldWriter.write(entityTP, "f", (byte)((int)(l.getPitch() * 256.0F / 360.0F)));
		PacketFieldWriter.write(entityTP, "g", true);
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(entityTP);
	}
	
	@Override
	public final void kill(){
		PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[]{info.entityId});
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(entityDestroy);
	}
	
	@Override
	public final Player getPlayer(){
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
	
	private Player player;
	private EntityData info;
	private boolean invisible;
}
