package nope;

import com.comphenix.protocol.events.PacketContainer;

public final class ThirdIntegerReader
        implements PacketHandler {

    @Override
    public final int sneakAction(PacketContainer packet) {
        int action;
        // Returns integer field 1, the second one, as zero-based indexing applies here.
        return action = (int) packet.getIntegers().read(1);
    }
}
