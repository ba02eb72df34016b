/* Stand-in for the Minecraft server internals (NMS, v1_8_R1), not the real server: adds players to the client's player list (profiles).
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_8_R1;

import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet {
    private final EnumPlayerInfoAction action;
    private final List<String> players = new ArrayList<>();

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        this.action = action;
        for (EntityPlayer player : players) {
            this.players.add(player.profile == null ? null : player.profile.getName() + "(" + player.profile.getId() + ")");
        }
    }

    @Override
    public String toString() {
        return "PacketPlayOutPlayerInfo{action=" + action + ", players=" + players + "}";
    }
}
