/*
 * Shows a living entity to one player only, by building spawn, teleport and destroy packets
 * through reflection and sending them on that player's connection. spawnFrom must run first: it
 * stores the viewer and entity info that every other method reuses. Invisibility lives only in the
 * spawn packet's metadata, so changing it destroys and respawns the entity.
 */
package nope;

import anticheat.Check2;

import net.minecraft.server.v1_8_R1.DataWatcher;
import net.minecraft.server.v1_8_R1.MathHelper;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcV1_8R1 implements Check2 {

    /**
     * Viewer, entity data and invisibility stay null or false until spawnFrom sets them.
     */
    private Player player;
    private EntityInfo entityInfo;
    private boolean invisibleFlag;

    @Override
    public final void spawnFrom(Player player, EntityInfo info) {
        this.player = player;
        this.entityInfo = info;
        this.invisibleFlag = info.invisible;
        PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
        ReflectionUtil.setField(spawnEnt, "a", info.entityId);
        ReflectionUtil.setField(spawnEnt, "b", (byte) info.entityType);
        // Positions are sent as fixed-point values at 32 units per block, floored; x = 10.5 gives
        // 336, and x = -0.01 gives -1.
        ReflectionUtil.setField(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32.0));
        ReflectionUtil.setField(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32.0));
        ReflectionUtil.setField(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32.0));
        // Angles map 360 degrees onto 256 steps in one byte; yaw 90 gives 64, and yaw 270 gives
        // 192, which wraps to -64 with the same bits.
        ReflectionUtil.setField(spawnEnt, "i", (byte) (info.location.getYaw() * 256.0F / 360.0F));
        ReflectionUtil.setField(spawnEnt, "j", (byte) (info.location.getPitch() * 256.0F / 360.0F));
        // The same yaw value is written a second time, into field k.
        ReflectionUtil.setField(spawnEnt, "k", (byte) (info.location.getYaw() * 256.0F / 360.0F));
        final DataWatcher watcher = new DataWatcher(null);
        // Index 0 holds the entity flags (32 = invisible); index 6 holds the health.
        if (info.invisible) {
            watcher.a(0, Byte.valueOf((byte) 32));
        } else {
            // A visible entity gets only the health value, with no flags byte.
            watcher.a(6, 1.0F);
        }
        ReflectionUtil.setField(spawnEnt, "l", watcher);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEnt);
    }

    @Override
    public final void setInvisible(final boolean invisible) {
        // An unchanged value sends nothing, so no needless destroy and respawn.
        if (invisibleFlag != invisible) {
            hide();
            // Reuses the stored location, so the entity reappears where the last teleport left it.
            final EntityInfo newInfo = new EntityInfo(entityInfo.entityId, entityInfo.entityType, entityInfo.location, invisible);
            spawnFrom(player, newInfo);
        }
    }


    @Override
    public final void teleport(Location loc) {
        // Create entity teleport packet.
        final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
        // Set fields.
        ReflectionUtil.setField(entityTP, "a", entityInfo.entityId); // ID
        ReflectionUtil.setField(entityTP, "b", MathHelper.floor(loc.getX() * 32.0D)); // X
        ReflectionUtil.setField(entityTP, "c", MathHelper.floor(loc.getY() * 32.0D)); // Y
        ReflectionUtil.setField(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0D)); // Z
        // The angle is cast through int first; the byte result matches the spawn packet's
        // encoding.
        ReflectionUtil.setField(entityTP, "e", (byte)((int) (loc.getYaw() * 256.0F / 360.0F))); // Yaw
        ReflectionUtil.setField(entityTP, "f", (byte)((int) (loc.getPitch() * 256.0F / 360.0F))); // Pitch
        ReflectionUtil.setField(entityTP, "g", true); // OnGround
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityTP);
        // Keeps the stored location current for later respawns.
        entityInfo = new EntityInfo(entityInfo.entityId, entityInfo.entityType, loc, entityInfo.invisible);
    }

    /**
     * Stored state is kept, so a later spawnFrom can show the entity again under the same id.
     */
    @Override
    public final void hide() {
        // Create entity destroy packet.
        final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(entityInfo.entityId);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityDestroy);
    }

    @Override
    public final Player getViewer() {
        return this.player;
    }

    @Override
    public final boolean isInvisible() {
        return invisibleFlag;
    }

    @Override
    public final int getEntityId() {
        // Needs spawnFrom first, since entityInfo is null until then.
        return this.entityInfo.entityId;
    }

}
