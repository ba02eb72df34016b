/*
 * Turns a packet's player action into a numeric sneak code for the Check2 interface.
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakStateReader
  implements Check2
{
  // 1 = started sneaking, 2 = stopped sneaking, 0 = any other action
  @Override
  public final int readAction(PacketContainer pc)
  {
    // Only the first action in the packet, at index 0, decides the code.
    if (pc.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
      return 1;
    }
    if (pc.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
      return 2;
    }
    return 0;
  }
}
