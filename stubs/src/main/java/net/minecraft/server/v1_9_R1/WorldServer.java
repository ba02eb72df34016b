/* Stand-in for the Minecraft server internals (NMS, v1_9_R1), not the real server: the server's world.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_9_R1;

public class WorldServer extends World {
    public WorldServer() {
    }
}
