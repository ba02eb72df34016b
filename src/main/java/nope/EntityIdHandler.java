package nope;

import com.comphenix.protocol.events.PacketContainer;

public final class EntityIdHandler
        implements PacketProcessor {
    @Override
    public final int getAction(PacketContainer packet) {
        // Reads the second integer field (index 1), not the first; packets with fewer integers
        // make the read fail.
        int eid = packet.getIntegers().read(1);
        return eid;
    }

}
