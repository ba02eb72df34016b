package nope;

import com.comphenix.protocol.events.PacketContainer;

public final class FirstIntegerReader
        implements PacketHandler {

    @Override
    public final int sneakAction(PacketContainer packet) {
        int action;
        // Reads integer field index 1, which is the second field under zero-based indexing.
        return action = (int) packet.getIntegers().read(1);
    }
}
