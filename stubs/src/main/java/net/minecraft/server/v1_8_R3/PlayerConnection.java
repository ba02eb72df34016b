/* Stand-in for the Minecraft server internals (NMS, v1_8_R3), not the real server: a player's connection; it records every packet sent to it, in order. It works on the stand-in server: a connection keeps what is sent to it.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {
    /** Every packet sent to this connection, oldest first. */
    public final List<Packet> sent = new ArrayList<>();
    private final EntityPlayer owner;

    public PlayerConnection(EntityPlayer owner) {
        this.owner = owner;
    }

    public void sendPacket(Packet packet) {
        synchronized (sent) {
            sent.add(packet);
        }
    }
}
