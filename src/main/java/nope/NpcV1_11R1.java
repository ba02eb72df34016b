/*
 * Shows one viewer a mob that exists only on that viewer's client, by filling packet fields by
 * name through reflection and sending them on the viewer's connection. spawnFrom must run first,
 * since it sets the viewer, the spawn data and the invisible flag that every other method reads.
 * setInvisible removes the mob and spawns it again with the same id, and teleport keeps the stored
 * location current so that a respawn appears where the mob was last sent.
 */
package nope;

import java.util.UUID;

import anticheat.Check2;

import net.minecraft.server.v1_11_R1.DataWatcher;
import net.minecraft.server.v1_11_R1.DataWatcherRegistry;
import net.minecraft.server.v1_11_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_11_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_11_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcV1_11R1 implements Check2 {

    /**
     * The only viewer; null until spawnFrom.
     */
    private Player player;
    private EntityInfo info;
    /**
     * Same value as info.invisible; setInvisible compares against it.
     */
    private boolean invisible;

    @Override
    public final void spawnFrom(final Player player, final EntityInfo info) {
        this.player = player;
        this.info = info;
        this.invisible = info.invisible;

        final PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();

        // Write entity spawn information
        ReflectionUtil.setField(spawnEnt, "a", info.entityId);
        // A fresh UUID on each spawn, so a respawn keeps the entity id but not the UUID.
        ReflectionUtil.setField(spawnEnt, "b", UUID.randomUUID());
        ReflectionUtil.setField(spawnEnt, "c", (byte) info.entityType);
        ReflectionUtil.setField(spawnEnt, "d", info.location.getX());
        ReflectionUtil.setField(spawnEnt, "e", info.location.getY());
        ReflectionUtil.setField(spawnEnt, "f", info.location.getZ());
        // Angles become 1/256 turns: yaw 90 gives 64, and yaw 270 gives 192, which the byte cast
        // stores as -64.
        ReflectionUtil.setField(spawnEnt, "j", (byte) (int) (info.location.getYaw() * 256.0F / 360.0F));
        ReflectionUtil.setField(spawnEnt, "k", (byte) (int) (info.location.getPitch() * 256.0F / 360.0F));
        ReflectionUtil.setField(spawnEnt, "l", (byte) (int) (info.location.getYaw() * 256.0F / 360.0F));
        ReflectionUtil.setField(spawnEnt, "g", 0); // velX
        ReflectionUtil.setField(spawnEnt, "h", 0); // velY
        ReflectionUtil.setField(spawnEnt, "i", 0); // velZ

        // Set invisible when asked
        final DataWatcher w = new DataWatcher(null);
        // Index 0 holds 0x20 when invisible and 0 otherwise, so no other flag bit is ever set.
        w.set(DataWatcherRegistry.a.a(0), (byte) (info.invisible ? 0x20 : 0));

        ReflectionUtil.setField(spawnEnt, "m", w);

        // Send
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEnt);
    }

    @Override
    public final void setInvisible(final boolean invisible) {
        // Nothing is sent when the flag is unchanged.
        if (this.invisible != invisible) {
            // Removes the old mob from the viewer before spawnFrom reuses its id.
            hide();

            final EntityInfo newInfo;
            // The entity keeps the last location from its spawn or setLocation.
            newInfo = new EntityInfo(this.info.entityId, this.info.entityType, this.info.location, invisible);

            // spawnFrom replaces this.info and this.invisible with the new values.
            spawnFrom(this.player, newInfo);
        }
    }

    /**
     * Teleports the entity to the given location for the player.
     *
     * @param loc Location to move the entity
     */
    @Override
    public final void teleport(final Location loc) {
        final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
        ReflectionUtil.setField(entityTP, "a", this.info.entityId);
        // Positions are sent as plain doubles, as in the spawn packet.
        ReflectionUtil.setField(entityTP, "b", loc.getX());
        ReflectionUtil.setField(entityTP, "c", loc.getY());
        ReflectionUtil.setField(entityTP, "d", loc.getZ());
        ReflectionUtil.setField(entityTP, "e", (byte) (loc.getYaw() * 256.0F / 360.0F));
        ReflectionUtil.setField(entityTP, "f", (byte) (loc.getPitch() * 256.0F / 360.0F));
        // The mob is always sent as on ground.
        ReflectionUtil.setField(entityTP, "g", true);

        ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(entityTP);
        // Only the location changes; the id, type and flag carry over to later respawns.
        this.info = new EntityInfo(this.info.entityId, this.info.entityType, loc, this.info.invisible);
    }

    @Override
    public final void hide() {
        // The fields stay as they are, so later calls still use this id and location.
        final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(this.info.entityId);
        final PlayerConnection playerConnection = ((CraftPlayer) this.player).getHandle().playerConnection;
        playerConnection.sendPacket(entityDestroy);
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
        return this.info.entityId;
    }

}
