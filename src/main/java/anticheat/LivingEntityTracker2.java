/*
 * Shows one fake living entity to a single viewer on v1_10_R1 by sending it raw spawn, teleport
 * and destroy packets, with no server-side entity behind them. spawnFrom must run first. It
 * records the viewer and the EntitySnapshot that teleport, hide and setVisible later read. A
 * visibility change is done as hide followed by a fresh spawnFrom with the same entity id, type
 * and location. Packet fields are filled by name through Alert.setFieldValue, and every packet
 * goes only to the viewer's own connection.
 */
package anticheat;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.DataWatcher;
import net.minecraft.server.v1_10_R1.DataWatcherRegistry;
import net.minecraft.server.v1_10_R1.MathHelper;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_10_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class LivingEntityTracker2 implements FakePlayerView {
    /**
     * Set only in spawnFrom, and every later packet is sent to this player's connection, so
     * calling teleport or hide before spawnFrom dereferences null.
     */
    private Player player;
    /**
     * Last snapshot spawned. setVisible reuses its id, type and location, so a respawn appears
     * where the entity was spawned, not where teleport last moved it.
     */
    private EntitySnapshot state;
    private boolean invisible;

    @Override
    public final void spawnFrom(Player player, EntitySnapshot state) {
        this.player = player;
        int n = FlowGuard.flag;
        this.state = state;
        this.invisible = state.invisible;
        PacketPlayOutSpawnEntityLiving packetPlayOutSpawnEntityLiving = new PacketPlayOutSpawnEntityLiving();
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "a", state.entityId);
        // A new random UUID is drawn on every spawn, so each respawn from setVisible carries a
        // different UUID under the same entity id.
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "b", UUID.randomUUID());
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "c", Byte.valueOf((byte)state.entityType));
        // Coordinates go in as plain doubles here, unlike the teleport packet below, which floors
        // them to 1/32-block integers.
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "d", state.location.getX());
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "e", state.location.getY());
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "f", state.location.getZ());
        // angles are sent as fractions of a full turn in 256 steps
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "j", Byte.valueOf((byte)((int)(state.location.getYaw() * 256.0f / 360.0f))));
        // Pitch uses the same scaling: -45 degrees gives -32 and 90 gives 64, and the int cast
        // truncates toward zero before the byte cast.
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "k", Byte.valueOf((byte)((int)(state.location.getPitch() * 256.0f / 360.0f))));
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "l", Byte.valueOf((byte)((int)(state.location.getPitch() * 256.0f / 360.0f))));
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "g", 0);
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "h", 0);
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "i", 0);
        // Built with no entity, this DataWatcher only carries the metadata entries attached to the
        // spawn packet.
        DataWatcher dataWatcher = new DataWatcher(null);
        dataWatcher.set(DataWatcherRegistry.a.a(0), (byte)32);
        Alert.setFieldValue(packetPlayOutSpawnEntityLiving, "m", dataWatcher);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packetPlayOutSpawnEntityLiving);
        if (n != 0) {
            int n2 = ViolationActions.toggle;
            ++n2;
            ViolationActions.toggle = n2;
        }
    }

    @Override
    public final void setVisible(boolean bl) {
        int n = FlowGuard.flag;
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
        EntitySnapshot entitySnapshot = new EntitySnapshot(this.state.entityId, this.state.entityType, this.state.location, bl);
        this.spawnFrom(this.player, entitySnapshot);
    }

    @Override
    public final void teleport(Location location) {
        PacketPlayOutEntityTeleport packetPlayOutEntityTeleport = new PacketPlayOutEntityTeleport();
        Alert.setFieldValue(packetPlayOutEntityTeleport, "a", this.state.entityId);
        // Positions are fixed-point at 32 units per block and floored: x = 10.5 gives 336, and x =
        // -0.01 gives floor(-0.32) = -1.
        Alert.setFieldValue(packetPlayOutEntityTeleport, "b", MathHelper.floor(location.getX() * 32.0));
        Alert.setFieldValue(packetPlayOutEntityTeleport, "c", MathHelper.floor(location.getY() * 32.0));
        Alert.setFieldValue(packetPlayOutEntityTeleport, "d", MathHelper.floor(location.getZ() * 32.0));
        Alert.setFieldValue(packetPlayOutEntityTeleport, "e", Byte.valueOf((byte)((int)(location.getYaw() * 256.0f / 360.0f))));
        Alert.setFieldValue(packetPlayOutEntityTeleport, "f", Byte.valueOf((byte)((int)(location.getPitch() * 256.0f / 360.0f))));
        // The id comes from state while position and angles come from the argument, and state is
        // left unchanged by the move.
        Alert.setFieldValue(packetPlayOutEntityTeleport, "g", true);
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packetPlayOutEntityTeleport);
    }

    @Override
    public final void hide() {
        // Destroys only this tracker's id for this viewer. player and state are kept, so a later
        // setVisible can respawn it.
        PacketPlayOutEntityDestroy packetPlayOutEntityDestroy = new PacketPlayOutEntityDestroy(new int[]{this.state.entityId});
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packetPlayOutEntityDestroy);
    }

    @Override
    public final Player getViewer() {
        return this.player;
    }

    @Override
    public final boolean isVisible() {
        return this.invisible;
    }

    @Override
    public final int getEntityId() {
        return this.state.entityId;
    }
}
