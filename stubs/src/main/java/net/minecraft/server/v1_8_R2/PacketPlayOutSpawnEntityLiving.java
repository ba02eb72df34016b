/* Stand-in for the Minecraft server internals (NMS, v1_8_R2), not the real server: spawns a mob. The plug-in fills it by field name through reflection: a id, b type, c/d/e position in 1/32 block, i yaw, j pitch, k head pitch (1/256 turn), l metadata.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_8_R2;

public class PacketPlayOutSpawnEntityLiving implements Packet {
    private int a;
    private int b;
    private int c;
    private int d;
    private int e;
    private byte i;
    private byte j;
    private byte k;
    private DataWatcher l;

    public PacketPlayOutSpawnEntityLiving() {
    }

    @Override
    public String toString() {
        return "PacketPlayOutSpawnEntityLiving{id=" + a + ", type=" + b + ", x=" + c / 32.0 + ", y=" + d / 32.0
                + ", z=" + e / 32.0 + ", yaw=" + i * 360.0F / 256.0F + ", pitch=" + j * 360.0F / 256.0F
                + ", metadata=" + l + "}";
    }
}
