package nope;

import com.comphenix.protocol.events.PacketContainer;

public final class SecondIntegerReader
        implements PacketHandler {

    @Override
    public final int sneakAction(PacketContainer packet) {
        int action;
        // Index 1 is zero-based, so this returns the packet's second integer field.
        return action = (int) packet.getIntegers().read(1);
    }
}
