/*
 * Removes one player's entry from the hit-count map of the aim-assist record looked up through the
 * holder's checker. When the mode flag is 0 and no entry exists it returns early; otherwise the
 * loop below settles on a final count before the removal.
 */
package anticheat;

import java.util.HashMap;

import nope.CheckType;
import nope.Main;

import org.bukkit.entity.Player;

final class PlayerRemovalTask implements Runnable
{
	/**
	 * Its checker is passed to PlayerStore on every lookup, so the record is fetched anew each
	 * time.
	 */
	private AttackTask holder;
	
	private final Player player;

	PlayerRemovalTask(AttackTask task, Player player)
	{
		this.holder = task;
		this.player = player;
	}

	@Override
	public final void run()
	{
		// Copied once so every branch below tests the same flag value.
		final int mode = ViolationActions.controlFlag;

		// Compares the player's hit count with the configured limit and then drops the entry.
		int count = PlayerStore.getAimAssist(this.holder.checker).hitCounts.containsKey(this.player) ? 1 : 0;
		if (mode == 0)
		{
			if (count == 0)
			{
				return;
			}
			count = PlayerStore.getAimAssist(this.holder.checker).hitCounts.get(this.player).intValue();
		}
		// One below the configured value: a configured 10 gives 9.
		int limit = Main.getConfiguration().getInt(CheckType.FAKE_PLAYER.configKeys[1]) - 1;
		HashMap hits = null;
		Player target = null;
		decide:
		{
			int step;
			if (mode == 0)
			{
				if (count <= limit)
				{
					count = PlayerStore.getAimAssist(this.holder.checker).hitCounts.get(this.player).intValue();
					if (mode != 0)
					{
						break decide;
					}
					// Two lower again, so a configured 10 gives 7 for the step-0 comparison.
					limit = Main.getConfiguration().getInt(CheckType.FAKE_PLAYER.configKeys[1]) - 1 - 2;
					step = 0;
				}
				else
				{
					step = 1;
				}
			}
			else
			{
				step = 2;
			}
			// With mode 0 each route ends at the containsKey test and leaves with count 1, so a
			// present entry is removed whatever its hit total. Example: 12 hits against limit 9
			// takes step 1, re-reads 12, then step 2 sets refresh and exits.
			outer:
			while (true)
			{
				inner:
				{
					boolean refresh;
					switch (step)
					{
						case 0:
							if (count <= limit)
							{
								step = 1;
								continue;
							}
							refresh = true;
							break;
						case 1:
							count = PlayerStore.getAimAssist(this.holder.checker).hitCounts.get(this.player).intValue();
							break inner;
						default:
							if (count <= limit)
							{
								hits = PlayerStore.getAimAssist(this.holder.checker).hitCounts;
								target = this.player;
								refresh = false;
								break;
							}
							refresh = true;
							break;
					}
					while (true)
					{
						if (refresh)
						{
							hits = PlayerStore.getAimAssist(this.holder.checker).hitCounts;
							target = this.player;
							if (mode == 0)
							{
								if (mode == 0 && mode == 0)
								{
									count = hits.containsKey(target) ? 1 : 0;
									if (mode == 0)
									{
										break outer;
									}
									break;
								}
								hits.remove(target);
								return;
							}
							refresh = false;
						}
						else
						{
							hits.get(target);
							Main.getConfiguration().getInt(CheckType.FAKE_PLAYER.configKeys[1]);
							refresh = true;
						}
					}
				}
				if (mode != 0)
				{
					break;
				}
				limit = Main.getConfiguration().getInt(CheckType.FAKE_PLAYER.configKeys[1]) - 1;
				if (mode == 0)
				{
					step = 2;
					continue;
				}
				step = 0;
			}
		}
		// With mode 0, count holds the containsKey result here, so 0 means there is no entry to
		// remove.
		if (count == 0)
		{
			return;
		}
		hits = PlayerStore.getAimAssist(this.holder.checker).hitCounts;
		target = this.player;
		hits.remove(target);
	}
}
