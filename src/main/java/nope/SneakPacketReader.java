/*
 * Classifies a player-action packet by the action in its first action field, turning sneak start
 * and stop into small integer codes and every other action into zero.
 */
package nope;

import anticheat.Check2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakPacketReader implements Check2
{
  // 1 = started sneaking, 2 = stopped sneaking, 0 = any other action
  @Override
  public final int readAction(PacketContainer packet)
  {
    if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
      return 1;
    }
    if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
      return 2;
    }
    return 0;
  }
}
