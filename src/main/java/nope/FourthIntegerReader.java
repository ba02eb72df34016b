package nope;

import com.comphenix.protocol.events.PacketContainer;

public final class FourthIntegerReader
        implements PacketHandler {

    @Override
    public final int sneakAction(PacketContainer packet) {
        int action;
        // Zero-based index 1 means this reads the second integer field.
        return action = (int) packet.getIntegers().read(1);
    }
}
