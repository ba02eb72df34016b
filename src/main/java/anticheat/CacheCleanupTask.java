package anticheat;

import org.bukkit.Bukkit;

final class CacheCleanupTask implements Runnable
{
	private PlayerRecord owner;

	CacheCleanupTask(final PlayerRecord owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.entries.clear();
		Bukkit.getScheduler().cancelTask(this.owner.taskId);
	}
}
