/* Stand-in for the Minecraft server internals (NMS, v1_11_R1), not the real server: spawns a mob. The plug-in fills it by field name through reflection: a id, b uuid, c type, d/e/f position, g/h/i velocity, j yaw, k pitch, l head pitch (1/256 turn), m metadata.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_11_R1;

import java.util.UUID;

public class PacketPlayOutSpawnEntityLiving implements Packet {
    private int a;
    private UUID b;
    private int c;
    private double d;
    private double e;
    private double f;
    private int g;
    private int h;
    private int i;
    private byte j;
    private byte k;
    private byte l;
    private DataWatcher m;

    public PacketPlayOutSpawnEntityLiving() {
    }

    @Override
    public String toString() {
        return "PacketPlayOutSpawnEntityLiving{id=" + a + ", type=" + c + ", x=" + d + ", y=" + e + ", z=" + f
                + ", yaw=" + j * 360.0F / 256.0F + ", pitch=" + k * 360.0F / 256.0F + ", metadata=" + m + "}";
    }
}
