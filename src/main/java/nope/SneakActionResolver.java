/*
 * Maps a packet's first player action to a small code that marks sneak changes.
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakActionResolver
implements Check2 {
    // 1 = started sneaking, 2 = stopped sneaking, 0 = any other action
    @Override
    public final int readAction(PacketContainer pc) {
        // Each test reads the player action field at index 0, the first one.
        if (pc.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
            return 1;
        }
        if (pc.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
            return 2;
        }
        return 0;
    }
}
