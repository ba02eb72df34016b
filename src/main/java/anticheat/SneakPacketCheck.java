/*
 * Maps a packet's first player action to a code. With controlFlag zero, start sneaking gives 1,
 * stop sneaking gives 2 and anything else gives 0. With any other flag, start sneaking gives 2 and
 * everything else gives 0.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public final class SneakPacketCheck implements Check2
{
	@Override
	public final int readAction(PacketContainer packet)
	{
		int flag=ViolationActions.controlFlag;
		if(flag==0)
		{
			{if(packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING)
				return 1;
			}
			
			{if(packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING)
				return 2;
			}
			
			return 0;
		}
		
		{if(packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING)
			return 2;
		}
		
		return 0;
	}
}
