package nope;

import net.minecraft.server.v1_8_R1.DataWatcher;
import net.minecraft.server.v1_8_R1.MathHelper;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Client-only entity shown to a single player through raw packets; nothing exists on the server,
 * so every change is a destroy, spawn or teleport packet to that one connection.
 */
public final class PacketFakeEntity implements FakeEntity {

    private Player player;
    private EntityInfo entityInfo;
    private boolean invisibleFlag;

    @Override
    public final void spawn(Player player, EntityInfo info) {
        this.player = player;
        this.entityInfo = info;
        this.invisibleFlag = info.invisible;
        PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
        packetFields.set(spawnEnt, "a", info.entityId);
        packetFields.set(spawnEnt, "b", (byte) info.entityType);
        // Positions are sent as fixed-point integers in 1/32 block; x = 10.5 becomes floor(336.0)
        // = 336, and x = -0.01 becomes floor(-0.32) = -1.
        packetFields.set(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32.0));
        packetFields.set(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32.0));
        packetFields.set(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32.0));
        // Angles are packed into one byte as 256 steps per turn; yaw 90 gives 64, and yaw 270
        // gives 192, which the byte cast stores as -64.
        packetFields.set(spawnEnt, "i", (byte) (info.location.getYaw() * 256.0F / 360.0F));
        packetFields.set(spawnEnt, "j", (byte) (info.location.getPitch() * 256.0F / 360.0F));
        packetFields.set(spawnEnt, "k", (byte) (info.location.getPitch() * 256.0F / 360.0F));
        final DataWatcher watcher = new DataWatcher(null);
        // Index 0 holds the entity flags (32 = invisible); index 6 holds the health.
        if (info.invisible) {
            watcher.a(0, Byte.valueOf((byte) 32));
        } else {
            watcher.a(6, 1.0F);
        }
        packetFields.set(spawnEnt, "l", watcher);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEnt);
    }

    @Override
    public final void setInvisible(final boolean invisible) {
        // Visibility is fixed at spawn through the metadata, so a change needs a destroy and
        // respawn with the same id, type and location; an unchanged value sends nothing.
        if (invisibleFlag != invisible) {
            // Destroy goes first so the client does not receive a second spawn for an id it
            // already holds.
            kill();
            final EntityInfo newInfo = new EntityInfo(entityInfo.entityId, entityInfo.entityType, entityInfo.location, invisible);
            spawn(player, newInfo);
        }
    }


    @Override
    public final void setLocation(Location loc) {
        // Create entity teleport packet.
        final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
        // Set fields.
        packetFields.set(entityTP, "a", entityInfo.entityId); // ID
        packetFields.set(entityTP, "b", MathHelper.floor(loc.getX() * 32.0D)); // X
        packetFields.set(entityTP, "c", MathHelper.floor(loc.getY() * 32.0D)); // Y
        packetFields.set(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0D)); // Z
        packetFields.set(entityTP, "e", (byte)((int) (loc.getYaw() * 256.0F / 360.0F))); // Yaw
        packetFields.set(entityTP, "f", (byte)((int) (loc.getPitch() * 256.0F / 360.0F))); // Pitch
        // The teleport always reports the entity as on the ground.
        packetFields.set(entityTP, "g", true); // OnGround
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityTP);
    }

    @Override
    public final void kill() {
        // Create entity destroy packet.
        final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(entityInfo.entityId);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityDestroy);
    }

    @Override
    public final Player getPlayer() {
        return this.player;
    }

    @Override
    public final boolean isInvisible() {
        return invisibleFlag;
    }

    @Override
    public final int getEntityId() {
        return this.entityInfo.entityId;
    }

}
