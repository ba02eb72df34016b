/* Stand-in for the Minecraft server internals (NMS, v1_7_R3), not the real server: any packet a connection can send.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_7_R3;

public interface Packet {
}
