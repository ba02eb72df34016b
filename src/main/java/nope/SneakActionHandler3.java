/*
 * Converts the packet's first player action to an int: start sneaking gives 1, stop sneaking 2.
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakActionHandler3
implements Check2 {
    @Override
    public final int readAction(PacketContainer packet) {
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
            return 1;
        }
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
            return 2;
        }
        // Any action that is neither sneak transition yields 0.
        return 0;
    }
}
