/*
 * Turns a packet's first player action into an integer code for Check2.
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakActionReaderTwo
        implements Check2 {

    @Override
    public final int readAction(PacketContainer packet) {
        // The field is read again for each test: START_SNEAKING gives 1, STOP_SNEAKING gives 2,
        // and any other action gives 0.
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
            return 1;
        } else if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
            return 2;
        } else return 0;
    }
}
