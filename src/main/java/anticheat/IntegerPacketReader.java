/*
 * Returns the packet's integer field at index 1 as the action value.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;

public final class IntegerPacketReader implements Check2
{
	@Override
	public final int readAction(final PacketContainer container)
	{
		return container.getIntegers().read(1);
	}
}
