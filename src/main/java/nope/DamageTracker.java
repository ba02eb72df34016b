/*
 * Keeps summed per-name violation counters for one player and clears them all after a quiet
 * period. Each add cancels the pending clear task and schedules a fresh one, so counters reset
 * only once 200 ticks pass without another add. getHackValue looks values up by a CheckType's
 * name, so add must be given those same strings. Two static reflection helpers read and write
 * declared fields by name.
 */
package nope;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DamageTracker {
	
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	Player player;
	HashMap<String, Integer> hackValues;
	/**
	 * Scheduler id of the pending clear task, cancelled and replaced on every add.
	 */
	int taskId;
	
	public DamageTracker(Player player) {
		this.hackValues = new HashMap<>();
		this.player = player;
	}
	
	public DamageTracker() {
		this.hackValues = new HashMap<>();
	}
	
	public final Player getPlayer() {
		return (this.player);
	}
	
	/**
	 * Synchronized, as are getHackValue and the reset, because checks on the network and chat
	 * threads add and read values too.
	 */
	public final synchronized void add(String hackName, int value) {
		
		
		// Cancelling the previous clear task restarts the quiet-period countdown from this call.
		Bukkit.getScheduler().cancelTask(this.taskId);
		
		// Values accumulate per name, e.g. add("x", 3) then add("x", 2) leaves 5.
		if (hackValues.containsKey(hackName)) hackValues.put(hackName, hackValues.get(hackName) + value);
		else hackValues.put(hackName, value);
		
		// Reset all counters once no new value has arrived for 200 ticks
		taskId = Bukkit.getScheduler().scheduleAsyncRepeatingTask(Main.getPlugin(), new Runnable() {
			public final void run() {
				
				synchronized (DamageTracker.this) { hackValues.clear(); }
				
				// The task cancels itself after its first run, so it acts as a one-shot delay.
				Bukkit.getScheduler().cancelTask(taskId);
				
			}
		}, 200, 1);
 		
	}

	public final synchronized int getHackValue(CheckType hack) {
		
		String hackName = hack.name;
		
		// An unknown name yields 0.
		if (!hackValues.containsKey(hackName)) return(0);
		
		return(hackValues.get(hackName));
		
	}
	
    /**
     * Only fields declared on the object's runtime class are found, not inherited ones, and any
     * failure is silently ignored.
     */
    public static void setField(Object object, String name, Object value)
    {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(object, value);
        } catch (Exception e) { }
    }

    private static Object getValue(Object object, String name)
    {
    	try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) { }
    	
        // Null is returned on any lookup failure as well as for a field that holds null.
        return null;
    }
	
}
