/* Stand-in for the Minecraft server internals (NMS, v1_8_R2), not the real server: moves an entity. Built from an entity, or empty and filled by field name through reflection: a id, b/c/d position in 1/32 block, e yaw, f pitch (1/256 turn), g on ground.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_8_R2;

public class PacketPlayOutEntityTeleport implements Packet {
    private int a;
    private int b;
    private int c;
    private int d;
    private byte e;
    private byte f;
    private boolean g;

    public PacketPlayOutEntityTeleport() {
    }

    public PacketPlayOutEntityTeleport(Entity entity) {
        this.a = entity.getId();
        this.b = MathHelper.floor(entity.x * 32.0D);
        this.c = MathHelper.floor(entity.y * 32.0D);
        this.d = MathHelper.floor(entity.z * 32.0D);
        this.e = (byte) (int) (entity.yaw * 256.0F / 360.0F);
        this.f = (byte) (int) (entity.pitch * 256.0F / 360.0F);
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityTeleport{id=" + a + ", x=" + b / 32.0 + ", y=" + c / 32.0 + ", z=" + d / 32.0
                + ", yaw=" + e * 360.0F / 256.0F + ", pitch=" + f * 360.0F / 256.0F + "}";
    }
}
