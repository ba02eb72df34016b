/* Stand-in for the Minecraft server internals (NMS, v1_11_R1), not the real server: an entity with an id, a position and a flag byte; ids come from one counter.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_11_R1;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    final World world;
    double x;
    double y;
    double z;
    float yaw;
    float pitch;
    private byte flags;

    protected Entity(World world) {
        this.world = world;
    }

    public int getId() {
        return id;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setInvisible(boolean invisible) {
        flags = (byte) (invisible ? flags | 0x20 : flags & ~0x20);
    }

    public boolean isInvisible() {
        return (flags & 0x20) != 0;
    }

    /** Bit {@code index} of the entity's flag byte (5 = invisible, 7 = gliding). */
    public boolean getFlag(int index) {
        return (flags & (1 << index)) != 0;
    }
}
