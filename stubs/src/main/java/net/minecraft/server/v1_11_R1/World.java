/* Stand-in for the Minecraft server internals (NMS, v1_11_R1), not the real server: a world.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_11_R1;

public abstract class World {
    protected World() {
    }
}
