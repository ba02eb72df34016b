/*
 * Does the same job on v1_7_R1 servers: one fake living entity, seen by one viewer, driven
 * entirely by spawn, teleport and destroy packets sent to that viewer's connection. spawnFrom
 * stores the viewer and snapshot that every other method reads, so it must come first. Here the
 * spawn packet carries fixed-point integer coordinates, and its metadata depends on the snapshot's
 * invisible flag.
 */
package anticheat;

import net.minecraft.server.v1_7_R1.DataWatcher;
import net.minecraft.server.v1_7_R1.MathHelper;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R1.PacketPlayOutSpawnEntityLiving;

import nope.EntityInfo;
import nope.ReflectionUtil;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class LegacyLivingEntityTracker implements Check2 {
    /**
     * Null until spawnFrom runs, yet teleport and hide dereference it.
     */
    private Player player;
    private EntityInfo state;
    private boolean invisible;

    @Override
    public final void spawnFrom(Player player, EntityInfo state) {
        this.player = player;
        this.state = state;
        this.invisible = state.invisible;
        PacketPlayOutSpawnEntityLiving packetPlayOutSpawnEntityLiving = new PacketPlayOutSpawnEntityLiving();
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "a", state.entityId);
        int n = ViolationActions.controlFlag;
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "b", (byte)state.entityType);
        // Coordinates become integers at 32 units per block, floored: y = 64.0 gives 2048, and y =
        // 64.9 gives 2076.8, floored to 2076.
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "c", MathHelper.floor(state.location.getX() * 32.0));
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "d", MathHelper.floor(state.location.getY() * 32.0));
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "e", MathHelper.floor(state.location.getZ() * 32.0));
        // Yaw is scaled to 256 steps per turn and truncated: 180 gives 128, which the byte cast
        // stores as -128.
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "i", Byte.valueOf((byte)((int)(state.location.getYaw() * 256.0f / 360.0f))));
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "j", Byte.valueOf((byte)((int)(state.location.getPitch() * 256.0f / 360.0f))));
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "k", Byte.valueOf((byte)((int)(state.location.getYaw() * 256.0f / 360.0f))));
        DataWatcher dataWatcher = new DataWatcher(null);
        if (n == 0) {
            if (state.invisible) {
                // entity flag 0x20 hides the entity
                dataWatcher.a(0, Byte.valueOf((byte)32).byteValue());
            } else {
                // A visible entity gets a float 1.0 at index 6 instead of the flag byte at index
                // 0.
                dataWatcher.a(6, Float.valueOf(1.0f));
            }
        } else {
            while (true) {
                dataWatcher.a(6, Byte.valueOf((byte)32).byteValue());
            }
        }
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "l", dataWatcher);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packetPlayOutSpawnEntityLiving);
    }

    @Override
    public final void setInvisible(boolean bl) {
        // Only a change in the flag triggers the destroy and respawn pair, so a repeated call with
        // the same value sends nothing.
        if (this.invisible != bl) {
            this.hide();
            // Keeps the stored id, type and location, so a position set by teleport is carried
            // into the respawn.
            EntityInfo entitySnapshot = new EntityInfo(this.state.entityId, this.state.entityType, this.state.location, bl);
            this.spawnFrom(this.player, entitySnapshot);
        }
    }

    @Override
    public final void teleport(Location location) {
        PacketPlayOutEntityTeleport packetPlayOutEntityTeleport = new PacketPlayOutEntityTeleport();
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "a", this.state.entityId);
        // Uses the same 1/32-block fixed-point encoding as the spawn. The stored snapshot takes
        // the new location for a later respawn.
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "b", MathHelper.floor(location.getX() * 32.0));
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "c", MathHelper.floor(location.getY() * 32.0));
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "d", MathHelper.floor(location.getZ() * 32.0));
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "e", Byte.valueOf((byte)((int)(location.getYaw() * 256.0f / 360.0f))));
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "f", Byte.valueOf((byte)((int)(location.getPitch() * 256.0f / 360.0f))));
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "g", true);
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packetPlayOutEntityTeleport);
        this.state = new EntityInfo(this.state.entityId, this.state.entityType, location, this.state.invisible);
    }

    @Override
    public final void hide() {
        // Sends a destroy for the single stored id and keeps all fields for a later respawn.
        PacketPlayOutEntityDestroy packetPlayOutEntityDestroy = new PacketPlayOutEntityDestroy(new int[]{this.state.entityId});
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packetPlayOutEntityDestroy);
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
        return this.state.entityId;
    }
}
