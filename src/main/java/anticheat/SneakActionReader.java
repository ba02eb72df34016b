package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakActionReader implements Check2
{
	// 1 when sneaking starts, 2 when it stops, 0 for any other action
	@Override
	public final int readAction(final PacketContainer container)
	{
		if (container.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING)
		{
			return 1;
		}
		return container.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING ? 2 : 0;
	}
}
