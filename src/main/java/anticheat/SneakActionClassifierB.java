/*
 * Applies the same logic as SneakActionClassifier: it reads action index 0, and when ViolationActions.controlFlag
 * is 0 it returns 1 for START_SNEAKING, 2 for STOP_SNEAKING and otherwise 0; any other mode
 * returns 2 only for START_SNEAKING.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakActionClassifierB implements Check2 {
	// 1 for start sneaking, 2 for stop sneaking, otherwise 0
	@Override
	public final int readAction(final PacketContainer packetContainer) {
		final int mode = ViolationActions.controlFlag;
		EnumWrappers.PlayerAction action = packetContainer.getPlayerActions().read(0);
		EnumWrappers.PlayerAction expected = EnumWrappers.PlayerAction.START_SNEAKING;
		if (mode == 0) {
			if (action == expected) {
				return 1;
			}
			// Reading index 0 again returns the same field, so only the expected value changes
			// here.
			action = packetContainer.getPlayerActions().read(0);
			expected = EnumWrappers.PlayerAction.STOP_SNEAKING;
		}
		if (action == expected) {
			return 2;
		}
		return 0;
	}
}
