/*
 * Shows a living entity that exists only on one player's client, by sending spawn, teleport and
 * destroy packets straight to that player's connection and filling their fields by reflection.
 * spawnFrom must run first, because it stores the viewer and the snapshot that the other methods
 * read. teleport swaps in a snapshot with the new location, and setInvisible destroys the entity
 * and spawns it again from a fresh snapshot.
 */
package anticheat;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.MathHelper;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;

import nope.EntityInfo;
import nope.ReflectionUtil;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntityView
        implements Check2 {
    private Player player;
    private EntityInfo snapshot;
    private boolean invisible;

    @Override
    public final void spawnFrom(Player player, EntityInfo snapshot) {
        this.player = player;
        this.snapshot = snapshot;
        this.invisible = snapshot.invisible;
        PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
        ReflectionUtil.setField(packet, "", snapshot.entityId);
        ReflectionUtil.setField(packet, "", (byte)snapshot.entityType);
        // Positions go out as fixed-point integers in 1/32 block units, floored: x = 10.5 gives
        // floor(336.0) = 336, and x = -0.01 gives -1.
        ReflectionUtil.setField(packet, "", MathHelper.floor(snapshot.location.getX() * 32.0));
        ReflectionUtil.setField(packet, "", MathHelper.floor(snapshot.location.getY() * 32.0));
        ReflectionUtil.setField(packet, "", MathHelper.floor(snapshot.location.getZ() * 32.0));
        // Angles become 1/256 of a turn narrowed to a byte: yaw 90 gives 64, and yaw 270 gives
        // 192, which wraps to -64 as a byte.
        ReflectionUtil.setField(packet, "", (byte)(snapshot.location.getYaw() * 256.0f / 360.0f));
        ReflectionUtil.setField(packet, "", (byte)(snapshot.location.getPitch() * 256.0f / 360.0f));
        ReflectionUtil.setField(packet, "", (byte)(snapshot.location.getYaw() * 256.0f / 360.0f));
        DataWatcher dw = new DataWatcher(null);
        // Invisible entities get watcher index 0 set to byte 32, and visible ones get float 1.0 at
        // index 6 instead, so only one of the two entries is sent.
        if (snapshot.invisible) {
            dw.a(0, (byte) 32);
        } else {
            dw.a(6, 1.0f);
        }
        ReflectionUtil.setField(packet, "", dw);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    }

    @Override
    public final void setInvisible(boolean invisible) {
        // Only a real change triggers the destroy-then-respawn, and spawnFrom then updates
        // this.invisible, so a repeated call with the same value sends nothing.
        if (this.invisible != invisible) {
            this.hide();
            EntityInfo newSnapshot = new EntityInfo(this.snapshot.entityId, this.snapshot.entityType, this.snapshot.location, invisible);
            this.spawnFrom(this.player, newSnapshot);
        }
    }

    @Override
    public final void teleport(Location location) {
    	PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
        ReflectionUtil.setField(packet, "", this.snapshot.entityId);
        ReflectionUtil.setField(packet, "", MathHelper.floor(location.getX() * 32.0));
        ReflectionUtil.setField(packet, "", MathHelper.floor(location.getY() * 32.0));
        ReflectionUtil.setField(packet, "", MathHelper.floor(location.getZ() * 32.0));
        ReflectionUtil.setField(packet, "", (byte)(location.getYaw() * 256.0f / 360.0f));
        ReflectionUtil.setField(packet, "", (byte)(location.getPitch() * 256.0f / 360.0f));
        ReflectionUtil.setField(packet, "", true);
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packet);
        // Storing the new location after sending means a later setInvisible respawns the entity
        // here rather than at the original spawn point.
        this.snapshot = new EntityInfo(this.snapshot.entityId, this.snapshot.entityType, location, this.snapshot.invisible);
    }

    @Override
    public final void hide() {
    	PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(this.snapshot.entityId);
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packet);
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
        return this.snapshot.entityId;
    }
}
