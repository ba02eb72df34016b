/*
 * Clears the owning session's counts, then cancels the scheduler task whose id that session
 * stores.
 */
package anticheat;

import org.bukkit.Bukkit;

final class CacheCleanupTask implements Runnable
{
	private PlayerSession owner;

	CacheCleanupTask(final PlayerSession owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.counts.clear();
		Bukkit.getScheduler().cancelTask(this.owner.taskId);
	}
}
