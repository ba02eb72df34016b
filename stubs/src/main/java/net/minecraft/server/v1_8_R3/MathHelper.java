/* Stand-in for the Minecraft server internals (NMS, v1_8_R3), not the real server: number helpers.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_8_R3;

public final class MathHelper {
    private MathHelper() {
    }

    /** The greatest int not above the value, e.g. 10.5 gives 10 and -0.1 gives -1. */
    public static int floor(double value) {
        int whole = (int) value;
        return value < whole ? whole - 1 : whole;
    }
}
