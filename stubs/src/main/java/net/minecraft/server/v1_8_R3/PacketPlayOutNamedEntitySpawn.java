/* Stand-in for the Minecraft server internals (NMS, v1_8_R3), not the real server: spawns a player-shaped entity, read from the entity when the packet is made.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_8_R3;

import java.util.UUID;

public class PacketPlayOutNamedEntitySpawn implements Packet {
    private final int id;
    private final UUID uuid;
    private final String name;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    private final boolean invisible;
    private final int item;

    public PacketPlayOutNamedEntitySpawn(EntityHuman human) {
        this.id = human.getId();
        this.uuid = human.profile == null ? null : human.profile.getId();
        this.name = human.profile == null ? null : human.profile.getName();
        this.x = human.x;
        this.y = human.y;
        this.z = human.z;
        this.yaw = human.yaw;
        this.pitch = human.pitch;
        this.invisible = human.isInvisible();
        ItemStack held = human.inventory.items[0];
        this.item = held == null || held.item == null ? 0 : held.item.id;
    }

    @Override
    public String toString() {
        return "PacketPlayOutNamedEntitySpawn{id=" + id + ", name=" + name + ", x=" + x + ", y=" + y
                + ", z=" + z + ", yaw=" + yaw + ", pitch=" + pitch + ", invisible=" + invisible + ", item=" + item + "}";
    }
}
