package anticheat;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.MathHelper;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntityView
        implements Check2 {
    private Player player;
    private EntitySnapshot snapshot;
    private boolean visible;

    @Override
    public final void spawnFrom(Player player, EntitySnapshot snapshot) {
        this.player = player;
        this.snapshot = snapshot;
        this.visible = snapshot.visible;
        PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
        AlertData.setFieldValue(packet, "", snapshot.entityId);
        AlertData.setFieldValue(packet, "", (byte)snapshot.type);
        AlertData.setFieldValue(packet, "", MathHelper.floor(snapshot.location.getX() * 32.0));
        AlertData.setFieldValue(packet, "", MathHelper.floor(snapshot.location.getY() * 32.0));
        AlertData.setFieldValue(packet, "", MathHelper.floor(snapshot.location.getZ() * 32.0));
        AlertData.setFieldValue(packet, "", (byte)(snapshot.location.getYaw() * 256.0f / 360.0f));
        AlertData.setFieldValue(packet, "", (byte)(snapshot.location.getPitch() * 256.0f / 360.0f));
        AlertData.setFieldValue(packet, "", (byte)(snapshot.location.getPitch() * 256.0f / 360.0f));
        DataWatcher dw = new DataWatcher(null);
        if (snapshot.visible) {
            dw.a(0, (byte) 32);
        } else {
            dw.a(6, 1.0f);
        }
        AlertData.setFieldValue(packet, "", dw);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    }

    @Override
    public final void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.hide();
            EntitySnapshot newSnapshot = new EntitySnapshot(this.snapshot.entityId, this.snapshot.type, this.snapshot.location, visible);
            this.spawnFrom(this.player, newSnapshot);
        }
    }

    @Override
    public final void teleport(Location location) {
    	PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
        AlertData.setFieldValue(packet, "", this.snapshot.entityId);
        AlertData.setFieldValue(packet, "", MathHelper.floor(location.getX() * 32.0));
        AlertData.setFieldValue(packet, "", MathHelper.floor(location.getY() * 32.0));
        AlertData.setFieldValue(packet, "", MathHelper.floor(location.getZ() * 32.0));
        AlertData.setFieldValue(packet, "", (byte)(location.getYaw() * 256.0f / 360.0f));
        AlertData.setFieldValue(packet, "", (byte)(location.getPitch() * 256.0f / 360.0f));
        AlertData.setFieldValue(packet, "", true);
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packet);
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
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final int getEntityId() {
        return this.snapshot.entityId;
    }
}
