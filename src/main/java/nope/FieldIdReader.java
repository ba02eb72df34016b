/*
 * Takes the action code from a packet's integer fields.
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;

public final class FieldIdReader
implements Check2 {
    @Override
    public final int readAction(PacketContainer pc) {
        // Index 1 selects the second integer; the first is ignored.
        return pc.getIntegers().read(1);
    }
}
