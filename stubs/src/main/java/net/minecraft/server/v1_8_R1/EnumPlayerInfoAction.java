/* Stand-in for the Minecraft server internals (NMS, v1_8_R1), not the real server: what a player-info packet does (top-level in this version).
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_8_R1;

public enum EnumPlayerInfoAction {
    ADD_PLAYER
}
