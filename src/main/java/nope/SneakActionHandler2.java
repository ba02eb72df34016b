/*
 * Maps a packet's first player action to 1 on start sneaking, 2 on stop sneaking, otherwise 0.
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakActionHandler2
implements Check2 {
    @Override
    public final int readAction(PacketContainer packet) {
        // The action is read from the packet again for each comparison.
        if (packet.getPlayerActions().read(0)
                == EnumWrappers.PlayerAction.START_SNEAKING) {
            return 1;
        }
        if (packet.getPlayerActions().read(0)
                == EnumWrappers.PlayerAction.STOP_SNEAKING) {
            return 2;
        }
        return 0;
    }
}
