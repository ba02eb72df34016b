/* Stand-in for the Minecraft server internals (NMS, v1_11_R1), not the real server: removes entities by id.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_11_R1;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy implements Packet {
    private final int[] a;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.a = ids.clone();
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityDestroy{ids=" + Arrays.toString(a) + "}";
    }
}
