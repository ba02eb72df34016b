/*
 * Reads the packet's second integer field as the Check2 action code.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;

public final class IntegerPacketCheck implements Check2
{
	@Override
	public final int readAction(PacketContainer packet)
	{
		return packet.getIntegers().read(1);
	}
}
