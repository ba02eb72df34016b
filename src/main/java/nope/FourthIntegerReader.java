/*
 * Supplies Check2 with an action code taken from a packet's integer fields.
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;

public final class FourthIntegerReader
        implements Check2 {

    @Override
    public final int readAction(PacketContainer packet) {
        // Index 1 is the second integer field.
        return packet.getIntegers().read(1);
    }
}
