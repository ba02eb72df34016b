/*
 * Maps the first action field of a ProtocolLib player-action packet to a small code for sneak
 * start or stop.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakPacketClassifier implements Check2
{
	// 1 for start sneaking, 2 for stop sneaking, 0 for any other action
	@Override
	public final int readAction(PacketContainer packetAccess)
	{
		final int mode = ViolationActions.controlFlag;

		Object action = packetAccess.getPlayerActions().read(0);
		EnumWrappers.PlayerAction expected = EnumWrappers.PlayerAction.START_SNEAKING;
		if (mode == 0)
		{
			if (action == expected)
			{
				return 1;
			}
			action = packetAccess.getPlayerActions().read(0);
			expected = EnumWrappers.PlayerAction.STOP_SNEAKING;
		}
		// With mode 0 this compares against STOP_SNEAKING, after a start match has been ruled out.
		if (action == expected)
		{
			return 2;
		}
		return 0;
	}
}
