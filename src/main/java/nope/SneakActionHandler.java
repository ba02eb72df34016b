/*
 * Turns the first player action in a packet into a code: 1 for start sneaking, 2 for stop
 * sneaking.
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakActionHandler
implements Check2 {
    @Override
    public final int readAction(PacketContainer packet) {
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
            return 1;
        }
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
            return 2;
        }
        // Every other action, sprinting included, falls through to 0.
        return 0;
    }
}
