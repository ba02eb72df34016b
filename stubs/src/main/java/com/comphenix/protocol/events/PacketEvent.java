/* Stand-in for ProtocolLib, not the real library: only what the plug-in calls. */
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

import com.comphenix.protocol.PacketType;

public class PacketEvent {
    private PacketContainer packet;
    private final Player player;
    private boolean cancelled;
    private boolean readOnly;

    /**
     * A public constructor that takes no direction, unlike ProtocolLib, which makes events through
     * its static fromClient and fromServer factories.
     */
    public PacketEvent(PacketContainer packet, Player player) { this.packet = packet; this.player = player; }

    public PacketContainer getPacket() { return packet; }

    public void setPacket(PacketContainer packet) {
        if (readOnly) throw new IllegalStateException("The packet event is read-only.");
        this.packet = packet;
    }

    public PacketType getPacketType() { return packet.getType(); }

    public Player getPlayer() { return player; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) {
        if (readOnly) throw new IllegalStateException("The packet event is read-only.");
        cancelled = cancel;
    }

    public boolean isReadOnly() { return readOnly; }

    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
}
