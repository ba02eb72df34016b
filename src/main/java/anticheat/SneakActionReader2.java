/*
 * Maps the first player action in a packet to a code: 1 for START_SNEAKING, 2 for STOP_SNEAKING,
 * and 0 for any other action.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakActionReader2 implements Check2 {
   @Override
   public final int readAction(PacketContainer packetIn) {
      return packetIn.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING
            ? 1
            : (packetIn.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING ? 2 : 0);
   }
}
