/*
 * Checks one player's latency: the configured allowance is subtracted from the measured ping, and
 * if more than 40 ms remains, the player's address is probed with that excess as the timeout. A
 * probe that succeeds reports a keep-alive violation; any exception ends the run silently.
 */
package anticheat;

import nope.CheckType;
import nope.Main;
import nope.PingCheck;

import org.bukkit.entity.Player;

final class PingKickTask implements Runnable
{
	private final Player target;
	private KeepAliveListener cachedPlayer;

	// Config key, XOR-encoded
	private static final String configKey;

	/**
	 * Builds configKey once at class load by XORing each character with one of seven keys chosen
	 * by its index modulo 7.
	 */
	static
	{
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0:
					key = 56;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 118;
					break;
				case 4:
					key = 125;
					break;
				case 5:
					key = 62;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		configKey = new String(chars).intern();
	}

	PingKickTask(KeepAliveListener cachedPlayer, Player target)
	{
		this.target = target;
	}

	@Override
	public final void run()
	{
		try
		{
			// Example: ping 200 with a configured 100 gives 100; 100 - 40 = 60 is positive, so
			// isReachable gets a 60 ms timeout.
			int ping = PingCheck.getPing(target) - Main.getConfiguration().getInt(configKey);

			if (ping - 40 > 0 &&
					target.getPlayer().getAddress().getAddress().isReachable(ping - 40))
			{
				ViolationActions.handleViolation(target, CheckType.KEEP_ALIVE_CHECK);
			}
		}
		catch (final Exception ex){}
	}
}
