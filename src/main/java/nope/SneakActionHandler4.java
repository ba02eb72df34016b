/*
 * Gives 1 when the packet's first player action starts sneaking, 2 when it stops, and 0 otherwise.
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakActionHandler4
implements Check2 {
    @Override
    public final int readAction(PacketContainer packet) {
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
            return 1;
        }
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
            return 2;
        }
        return 0;
    }
}
