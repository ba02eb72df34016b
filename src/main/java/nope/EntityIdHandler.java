/*
 * Reads an action code from a packet as its second integer field (index 1).
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;

public final class EntityIdHandler
        implements Check2 {
    @Override
    public final int readAction(PacketContainer packet) {
        return packet.getIntegers().read(1);
    }

}
