/*
 * Clears the stats object's values, then cancels the scheduler task whose id that object stores.
 */
package anticheat;

import org.bukkit.Bukkit;

final class PlayerDecayTask implements Runnable
{
	private PlayerStats owner;

	PlayerDecayTask(PlayerStats stats)
	{
		this.owner = stats;
	}

	@Override
	public final void run()
	{
		this.owner.values.clear();
		Bukkit.getScheduler().cancelTask(this.owner.taskId);
	}
}
