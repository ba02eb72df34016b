package nope;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.DataWatcher;
import net.minecraft.server.v1_10_R1.DataWatcherRegistry;
import net.minecraft.server.v1_10_R1.MathHelper;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_10_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_10_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class InvisibleEntity implements FakeEntity {

    /**
     * The entity exists only for this one player, and every packet goes to that player's
     * connection.
     */
    private Player player;
    private EntityInfo info;
    private boolean invisible;

    @Override
    public final void spawn(final Player player, final EntityInfo info) {
        this.player = player;
        this.info = info;
        this.invisible = info.invisible;

        final PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();

        // Write entity spawn information
        PacketFieldWriter.set(spawnEnt, "a", info.entityId);
        // A fresh UUID is made on every spawn, so a respawn from setInvisible gets a different
        // UUID under the same entity id.
        PacketFieldWriter.set(spawnEnt, "b", UUID.randomUUID());
        PacketFieldWriter.set(spawnEnt, "c", (byte) info.entityType);
        PacketFieldWriter.set(spawnEnt, "d", info.location.getX());
        PacketFieldWriter.set(spawnEnt, "e", info.location.getY());
        PacketFieldWriter.set(spawnEnt, "f", info.location.getZ());
        // Angles go from 360 degrees to 256 steps, so yaw 90 becomes 64. Yaw 270 becomes 192,
        // which the byte cast wraps to -64.
        PacketFieldWriter.set(spawnEnt, "j", (byte) (int) (info.location.getYaw() * 256.0F / 360.0F));
        PacketFieldWriter.set(spawnEnt, "k", (byte) (int) (info.location.getPitch() * 256.0F / 360.0F));
        PacketFieldWriter.set(spawnEnt, "l", (byte) (int) (info.location.getPitch() * 256.0F / 360.0F));
        PacketFieldWriter.set(spawnEnt, "g", 0); // velX
        PacketFieldWriter.set(spawnEnt, "h", 0); // velY
        PacketFieldWriter.set(spawnEnt, "i", 0); // velZ

        // Set invisible
        final DataWatcher w = new DataWatcher(null);
        w.set(DataWatcherRegistry.a.a(0), (byte) 0x20);

        PacketFieldWriter.set(spawnEnt, "m", w);

        // Send
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEnt);
    }

    @Override
    public final void setInvisible(final boolean invisible) {
        // The entity is respawned only when the state actually changes. The destroy packet must go
        // out before the new spawn because both use the same entity id.
        if (this.invisible != invisible) {
            kill();

            final EntityInfo newInfo;
            // The entity keeps the location it was spawned at, not the last location sent by
            // setLocation.
            newInfo = new EntityInfo(this.info.entityId, this.info.entityType, this.info.location, invisible);

            spawn(this.player, newInfo);
        }
    }

    /**
     * Teleports the entity to the given location for the player.
     *
     * @param loc Location to move the entity
     */
    @Override
    public final void setLocation(final Location loc) {
        final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
        PacketFieldWriter.set(entityTP, "a", this.info.entityId);
        // Positions are sent as fixed point in 1/32 block, so x = 10.5 becomes 336. Floor rounds
        // negatives down, so -0.01 becomes -1.
        PacketFieldWriter.set(entityTP, "b", MathHelper.floor(loc.getX() * 32.0));
        PacketFieldWriter.set(entityTP, "c", MathHelper.floor(loc.getY() * 32.0));
        PacketFieldWriter.set(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0));
        PacketFieldWriter.set(entityTP, "e", (byte) (loc.getYaw() * 256.0F / 360.0F));
        PacketFieldWriter.set(entityTP, "f", (byte) (loc.getPitch() * 256.0F / 360.0F));
        PacketFieldWriter.set(entityTP, "g", true);

        ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(entityTP);
    }

    @Override
    public final void kill() {
        // spawn must have run first, otherwise info and player are still null.
        final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(this.info.entityId);
        final PlayerConnection playerConnection = ((CraftPlayer) this.player).getHandle().playerConnection;
        playerConnection.sendPacket(entityDestroy);
    }

    @Override
    public final Player getPlayer() {
        return this.player;
    }

    @Override
    public final boolean isInvisible() {
        return this.invisible;
    }

    @Override
    public final int getEntityId() {
        return this.info.entityId;
    }

}
