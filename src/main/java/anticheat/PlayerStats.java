/*
 * Holds per-player numeric values keyed by check name. Every change cancels the task whose id is
 * stored and schedules a new repeating asynchronous decay task that starts 140 ticks later and
 * then runs each tick. Keeping the id lets the next change cancel the previous task first.
 */
package anticheat;

import java.util.HashMap;

import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlayerStats
{
	Player player;
	public HashMap<String, Double> values=new HashMap<String, Double>();//current stats
	public int taskId;

	public PlayerStats(Player player)
	{
		this.player=player;
	}
	public final Player getPlayer()
	{
		return player;
	}
	public final void addValue(String check, double add)
	{
		// Cancelling before rescheduling keeps only one decay task from this object's calls
		// scheduled.
		Bukkit.getScheduler().cancelTask(taskId);
		if(values.containsKey(check)) values.put(check, values.get(check) + add);//add value
		else values.put(check, add);//set value
		taskId=Bukkit.getScheduler().scheduleAsyncRepeatingTask(Main.getPlugin(), new PlayerDecayTask(this), 140L, 1L);
	}
	public final void setValue(String check, double value)
	{
		Bukkit.getScheduler().cancelTask(taskId);
		values.put(check, value);
		taskId=Bukkit.getScheduler().scheduleAsyncRepeatingTask(Main.getPlugin(), new PlayerDecayTask(this), 140L, 1L);
	}
	public final double getValue(String check)
	{
		// Unknown checks read as 0.0 rather than failing on a missing key.
		if(!values.containsKey(check)) return 0.0;
		return values.get(check).doubleValue();
	}
	static HashMap getValues(PlayerStats stats)
	{
		return stats.values;
	}
	static int getTaskId(PlayerStats stats)
	{
		return stats.taskId;
	}
}
