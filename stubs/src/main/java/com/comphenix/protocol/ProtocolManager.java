/* Stand-in for ProtocolLib, not the real library: only what the plug-in calls. */
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

/** Hands each packet to the adapters that listen for its type; a cancelled packet goes no further. */
public class ProtocolManager {
    private final List<PacketAdapter> listeners = new ArrayList<>();
    private BiConsumer<Player, PacketContainer> delivery = (player, packet) -> { };

    public void addPacketListener(PacketAdapter listener) { listeners.add(listener); }

    public void removePacketListener(PacketAdapter listener) { listeners.remove(listener); }

    public void removePacketListeners() { listeners.clear(); }

    /** Where a server packet goes once the adapters let it through (the stand-in server sets it). */
    public void setDelivery(BiConsumer<Player, PacketContainer> delivery) { this.delivery = delivery; }

    /** A packet from the client: true when the server gets it, false when an adapter cancelled it. */
    public boolean receiveClientPacket(Player sender, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, sender);
        for (PacketAdapter listener : new ArrayList<>(listeners)) {
            if (listener.listensTo(packet.getType())) listener.onPacketReceiving(event);
            if (event.isCancelled()) return false;
        }
        return true;
    }

    public void sendServerPacket(Player receiver, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, receiver);
        for (PacketAdapter listener : new ArrayList<>(listeners)) {
            if (listener.listensTo(packet.getType())) listener.onPacketSending(event);
            if (event.isCancelled()) return;
        }
        delivery.accept(receiver, event.getPacket());
    }
}
