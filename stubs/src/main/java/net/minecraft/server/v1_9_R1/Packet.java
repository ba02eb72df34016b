/* Stand-in for the Minecraft server internals (NMS, v1_9_R1), not the real server: any packet a connection can send.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_9_R1;

public interface Packet {
}
