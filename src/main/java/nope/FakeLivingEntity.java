/*
 * Shows one player a living entity that exists only on that player's client, by building raw
 * spawn, teleport and destroy packets, filling their fields by reflection and sending them over
 * that player's connection. spawnFrom must run first, because it stores the viewer and entity info
 * that every later call reads. teleport keeps the stored location current, and setInvisible
 * re-sends the spawn from that location with new metadata.
 */
package nope;

import anticheat.Check2;

import net.minecraft.server.v1_7_R1.DataWatcher;
import net.minecraft.server.v1_7_R1.MathHelper;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeLivingEntity implements Check2{

    private Player player;
    private EntityInfo info;
    private boolean invisible;

    @Override
    public final void spawnFrom(Player to, EntityInfo info) {
        // Until these are set, the other methods hit a NullPointerException on player or info.
        player=to; this.info=info;
        invisible=info.invisible;

        // positions are sent as fixed-point (x32), angles as 1/256 turns
        PacketPlayOutSpawnEntityLiving slv=new PacketPlayOutSpawnEntityLiving();
        ReflectionUtil.setField(slv,"a",info.entityId);
        ReflectionUtil.setField(slv,"b",(byte)info.entityType);
        // Coordinates become fixed-point by multiplying by 32 and flooring, e.g. x = 10.5 gives
        // 336.
        ReflectionUtil.setField(slv,"c",MathHelper.floor(info.location.getX()*32.0D));
        ReflectionUtil.setField(slv,"d",MathHelper.floor(info.location.getY()*32.0D));
        ReflectionUtil.setField(slv,"e",MathHelper.floor(info.location.getZ()*32.0D));
        // Degrees become 256ths of a turn, e.g. yaw 90 gives 64, and yaw 270 gives 192, which the
        // byte cast stores as -64.
        ReflectionUtil.setField(slv,"i",(byte)((int)(info.location.getYaw()*256.0F/360.0F)));
        ReflectionUtil.setField(slv,"j",(byte)((int)(info.location.getPitch()*256.0F/360.0F)));
        ReflectionUtil.setField(slv,"k",(byte)((int)(info.location.getYaw()*256.0F/360.0F)));

        // metadata: flags byte 0x20 marks invisible, otherwise only health is set
        DataWatcher w=new DataWatcher(null);
        if(info.invisible)
            w.a(0,(byte)32);
        else
            w.a(6,1.0F);
        ReflectionUtil.setField(slv,"l",w);

        ((CraftPlayer)to).getHandle().playerConnection.sendPacket(slv);
    }

    @Override
    public final void setInvisible(boolean i) {
        if(invisible==i) return;
        hide();
        // The respawn reuses the same id and stored location, and spawnFrom records the new
        // invisible value.
        spawnFrom(player,new EntityInfo(info.entityId,info.entityType,info.location,i));
    }

    @Override
    public final void teleport(Location to) {
        PacketPlayOutEntityTeleport et=new PacketPlayOutEntityTeleport();
        ReflectionUtil.setField(et,"a",info.entityId);
        ReflectionUtil.setField(et, "b", MathHelper.floor(to.getX()*32.0D));
        ReflectionUtil.setField(et,"c",MathHelper.floor(to.getY()*32.0D));
        ReflectionUtil.setField(et,"d",MathHelper.floor(to.getZ()*32.0D));
        ReflectionUtil.setField(et,"e",(byte)((int)(to.getYaw()*256.0F/360.0F)));
        ReflectionUtil.setField(et,"f",(byte)((int)(to.getPitch()*256.0F/360.0F)));
        ReflectionUtil.setField(et,"g",true);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(et);
        // Storing the new location makes a later respawn from setInvisible appear here rather than
        // at the original spawn point.
        info=new EntityInfo(info.entityId,info.entityType,to,info.invisible);
    }

    @Override
    public final void hide() {
        // Only the client copy is removed, and info is kept, so a later spawnFrom or setInvisible
        // can show the entity again.
        PacketPlayOutEntityDestroy d=new PacketPlayOutEntityDestroy(new int[]{info.entityId});
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(d);
    }

    @Override
    public final Player getViewer() {
        return player;
    }

    @Override
    public final boolean isInvisible() {
        return invisible;
    }

    @Override
    public final int getEntityId(){
        return info.entityId;
    }
}
