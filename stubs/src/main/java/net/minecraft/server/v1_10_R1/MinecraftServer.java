/* Stand-in for the Minecraft server internals (NMS, v1_10_R1), not the real server: the server object handed to new players.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_10_R1;

public class MinecraftServer {
    public MinecraftServer() {
    }
}
