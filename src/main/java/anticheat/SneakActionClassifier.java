/*
 * Maps a player-action packet to a sneak code by reading its first PlayerAction field. When
 * ViolationActions.controlFlag is 0, START_SNEAKING gives 1, STOP_SNEAKING gives 2 and anything else gives 0. For
 * any other mode, only the START_SNEAKING comparison runs, and a match returns 2.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakActionClassifier implements Check2 {
	// 1 for start sneaking, 2 for stop sneaking, otherwise 0
	@Override
	public final int readAction(final PacketContainer packetContainer) {
		// ViolationActions.controlFlag is read once, so both branches decide on the same value.
		final int mode = ViolationActions.controlFlag;
		EnumWrappers.PlayerAction action = packetContainer.getPlayerActions().read(0);
		EnumWrappers.PlayerAction expected = EnumWrappers.PlayerAction.START_SNEAKING;
		if (mode == 0) {
			if (action == expected) {
				return 1;
			}
			action = packetContainer.getPlayerActions().read(0);
			expected = EnumWrappers.PlayerAction.STOP_SNEAKING;
		}
		// When mode is nonzero, expected is still START_SNEAKING here; for example, mode 1 with a
		// START_SNEAKING packet returns 2.
		if (action == expected) {
			return 2;
		}
		return 0;
	}
}
