/*
 * Compares a player's current position with a stored location and broadcasts a fixed message to
 * the server when the player has moved little. While ViolationActions.controlFlag is zero it
 * returns early for a burning player; with any other flag value the distances are computed but
 * nothing is broadcast.
 */
package anticheat;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

final class LocationWatchTask implements Runnable
{
	final private Player player;
	final private Location location;
	private DamageRestoreListener checks;
	private static final String message;

	static
	{
		message=decode("");
	}

	private static String decode(String value)
	{
		char[] chars=value.toCharArray();
		int index=0;
		do
		{
			int key;
			switch(index%7)
			{
				case 0: key=91; break;
				case 1: key=67; break;
				case 2: key=95; break;
				case 3: key=124; break;
				case 4: key=125; break;
				case 5: key=61; break;
				default: key=37; break;
			}
			chars[index]=(char)(chars[index]^key);
			index++;
		}
		while(index<chars.length);
		return new String(chars).intern();
	}

	LocationWatchTask(DamageRestoreListener checkManager, Player player, Location location)
	{
		this.player=player;
		this.location=location;
	}

	@Override
	public final void run()
	{
		int flag=ViolationActions.controlFlag;
		{
			if(flag==0)
			{if(player.getFireTicks()>0)//when on fire
				return;
			}
		}
		
		Location toLocation=player.getLocation();
		double distance=location.distance(toLocation);
		double heightDiff=Math.abs(location.getY()-toLocation.getY());
		// Either test alone is enough: a move of 1.0 blocks with a 0.3 height change still
		// broadcasts.
		if(flag==0)
		{if(distance < 0.8d || heightDiff < 0.4d)
			Bukkit.broadcastMessage(message);
		}
	}

}
