/*
 * Shows one fake living entity to a single viewer on v1_10_R1 by sending it raw spawn, teleport
 * and destroy packets, with no server-side entity behind them. spawnFrom must run first. It
 * records the viewer and the EntityInfo that teleport, hide and setInvisible later read. A
 * visibility change is done as hide followed by a fresh spawnFrom with the same entity id, type
 * and location. Packet fields are filled by name through ReflectionUtil.setField, and every packet
 * goes only to the viewer's own connection.
 */
package anticheat;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.DataWatcher;
import net.minecraft.server.v1_10_R1.DataWatcherRegistry;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_10_R1.PacketPlayOutSpawnEntityLiving;

import nope.EntityInfo;
import nope.ReflectionUtil;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class LivingEntityTracker2 implements Check2 {
    /**
     * Set only in spawnFrom, and every later packet is sent to this player's connection, so
     * calling teleport or hide before spawnFrom dereferences null.
     */
    private Player player;
    /**
     * Last snapshot spawned, with the location of the last teleport. setInvisible reuses its id,
     * type and location, so a respawn appears where teleport last moved it.
     */
    private EntityInfo state;
    private boolean invisible;

    @Override
    public final void spawnFrom(Player player, EntityInfo state) {
        this.player = player;
        int n = ViolationActions.controlFlag;
        this.state = state;
        this.invisible = state.invisible;
        PacketPlayOutSpawnEntityLiving packetPlayOutSpawnEntityLiving = new PacketPlayOutSpawnEntityLiving();
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "a", state.entityId);
        // A new random UUID is drawn on every spawn, so each respawn from setInvisible carries a
        // different UUID under the same entity id.
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "b", UUID.randomUUID());
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "c", Byte.valueOf((byte)state.entityType));
        // Coordinates go in as plain doubles here, as in the teleport packet below.
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "d", state.location.getX());
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "e", state.location.getY());
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "f", state.location.getZ());
        // angles are sent as fractions of a full turn in 256 steps
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "j", Byte.valueOf((byte)((int)(state.location.getYaw() * 256.0f / 360.0f))));
        // Pitch uses the same scaling: -45 degrees gives -32 and 90 gives 64, and the int cast
        // truncates toward zero before the byte cast.
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "k", Byte.valueOf((byte)((int)(state.location.getPitch() * 256.0f / 360.0f))));
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "l", Byte.valueOf((byte)((int)(state.location.getYaw() * 256.0f / 360.0f))));
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "g", 0);
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "h", 0);
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "i", 0);
        // Built with no entity, this DataWatcher only carries the metadata entries attached to the
        // spawn packet.
        DataWatcher dataWatcher = new DataWatcher(null);
        dataWatcher.set(DataWatcherRegistry.a.a(0), (byte)(state.invisible ? 32 : 0));
        ReflectionUtil.setField(packetPlayOutSpawnEntityLiving, "m", dataWatcher);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packetPlayOutSpawnEntityLiving);
        if (n != 0) {
            int n2 = ViolationActions.controlFlag;
            ++n2;
            ViolationActions.controlFlag = n2;
        }
    }

    @Override
    public final void setInvisible(boolean bl) {
        int n = ViolationActions.controlFlag;
        if (n == 0 && n == 0) {
            // When the stored flag already equals the request, nothing is sent. Otherwise the
            // entity is destroyed and spawned again.
            if (this.invisible == bl) {
                return;
            }
        }
        // The destroy must go out before the respawn because the new spawn reuses the same entity
        // id.
        this.hide();
        // Only the flag changes, while id, type and stored location are kept. spawnFrom then
        // replaces this.state with this snapshot.
        EntityInfo entitySnapshot = new EntityInfo(this.state.entityId, this.state.entityType, this.state.location, bl);
        this.spawnFrom(this.player, entitySnapshot);
    }

    @Override
    public final void teleport(Location location) {
        PacketPlayOutEntityTeleport packetPlayOutEntityTeleport = new PacketPlayOutEntityTeleport();
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "a", this.state.entityId);
        // Positions are plain doubles, as in the spawn packet.
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "b", location.getX());
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "c", location.getY());
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "d", location.getZ());
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "e", Byte.valueOf((byte)((int)(location.getYaw() * 256.0f / 360.0f))));
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "f", Byte.valueOf((byte)((int)(location.getPitch() * 256.0f / 360.0f))));
        // The id comes from state while position and angles come from the argument, and state
        // takes the new location for a later respawn.
        ReflectionUtil.setField(packetPlayOutEntityTeleport, "g", true);
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packetPlayOutEntityTeleport);
        this.state = new EntityInfo(this.state.entityId, this.state.entityType, location, this.state.invisible);
    }

    @Override
    public final void hide() {
        // Destroys only this tracker's id for this viewer. player and state are kept, so a later
        // setInvisible can respawn it.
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
