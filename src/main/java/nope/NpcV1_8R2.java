/*
 * Spawns, moves and removes a living entity that exists only on one viewing player's client, by
 * filling protocol packets directly and sending them over that player's connection. spawnFrom must
 * run first, because it stores the viewer and entity info that every other method reads. A
 * visibility change destroys the entity and spawns it again with the new flag, and teleport
 * replaces the stored info so a later respawn uses the latest location.
 */
package nope;

import anticheat.Check2;

import net.minecraft.server.v1_8_R2.DataWatcher;
import net.minecraft.server.v1_8_R2.MathHelper;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R2.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcV1_8R2 implements Check2 {

    private Player player;
    private EntityInfo info;
    /**
     * Holds the invisible flag used by the most recent spawn; only spawnFrom writes it.
     */
    private boolean hidden;

    @Override
    public final void spawnFrom(Player player, EntityInfo info) {

        this.player = player;
        this.info = info;
        hidden = info.invisible;

        PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();

        ReflectionUtil.setField(spawnEnt, "a", info.entityId); //Entity id

        ReflectionUtil.setField(spawnEnt, "b", (byte)info.entityType); //Entity type

        // Coordinates go out as fixed-point values, multiplied by 32 and floored, so x = 10.5
        // gives 336 and x = -0.01 gives -1 because floor rounds down.
        ReflectionUtil.setField(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32.0d));
        ReflectionUtil.setField(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32.0d));
        ReflectionUtil.setField(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32.0d));

        // Degrees are scaled to 256 steps per turn and narrowed to a byte, so yaw 90 gives 64,
        // while yaw 270 gives 192, which wraps to -64 in the byte.
        ReflectionUtil.setField(spawnEnt, "i", (byte)((int)(info.location.getYaw() * 256.0F / 360.0F))); //Yaw
        ReflectionUtil.setField(spawnEnt, "j", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F))); //Pitch
        ReflectionUtil.setField(spawnEnt, "k", (byte)((int)(info.location.getYaw() * 256.0F / 360.0F))); //Head yaw

        // Built fresh on every spawn, with exactly one entry that depends on the invisible flag.
        DataWatcher w = new DataWatcher(null);

        if(info.invisible) {
            w.a(0, (byte) 0x20); //Invisible flag
        }
        else {
            w.a(6, (float) 1.0F); //Health
        }

        ReflectionUtil.setField(spawnEnt, "l", w);

        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawnEnt);
    }

    /**
     * Needs spawnFrom() to have run first, since player and info are read here.
     */
    @Override
    public final void setInvisible(boolean invisible) {

        // Respawns only when the state really changes, so repeated calls with the same value send
        // no packets.
        if(hidden != invisible) {
            hide();
            // spawnFrom() updates hidden from the new info.
            spawnFrom(player, new EntityInfo(this.info.entityId, this.info.entityType, this.info.location, invisible));
        }
    }

    @Override
    public final void teleport(Location loc) {

        PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
        ReflectionUtil.setField(entityTP, "a", info.entityId);
        ReflectionUtil.setField(entityTP, "b", MathHelper.floor(loc.getX() * 32.0d));
        ReflectionUtil.setField(entityTP, "c", MathHelper.floor(loc.getY() * 32.0d));
        ReflectionUtil.setField(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0d));
        ReflectionUtil.setField(entityTP, "e", (byte)((int)(loc.getYaw() * 256.0F / 360.0F)));
        ReflectionUtil.setField(entityTP, "f", (byte)((int)(loc.getPitch() * 256.0F / 360.0F)));
        ReflectionUtil.setField(entityTP, "g", true);

        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(entityTP);
        // Replaced after sending, keeping the id, type and flag, so a later setInvisible respawns
        // at this location rather than the first one.
        info = new EntityInfo(info.entityId, info.entityType, loc, info.invisible);
    }

    @Override
    public final void hide() {

        // Removes the entity only from the viewer's client; player and info stay stored, so a
        // later spawnFrom or setInvisible can bring it back.
        PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(info.entityId);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(entityDestroy);
    }

    @Override
    public final Player getViewer() {
        return this.player;
    }

    @Override
    public final boolean isInvisible() { return hidden; }

    @Override
    public final int getEntityId() {
        return this.info.entityId;
    }
}
