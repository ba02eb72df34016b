/* Stand-in for the Minecraft server internals (NMS, v1_7_R3), not the real server: the server object handed to new players.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_7_R3;

public class MinecraftServer {
    public MinecraftServer() {
    }
}
