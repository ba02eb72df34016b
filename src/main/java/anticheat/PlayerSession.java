/*
 * Holds per-player counters keyed by string and restarts a cleanup task whenever a count is added.
 * addCount cancels the previous task and schedules a new CacheCleanupTask for this session, so
 * each addition delays cleanup. getCount reads a counter by check name and gives 0 when it is
 * absent. A static initializer sets the label that getServerVersionTag returns when its lookup
 * fails.
 */
package anticheat;

import java.util.HashMap;

import nope.CheckType;
import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerSession {
	Player player;
	HashMap<String, Integer> counts;
	int taskId;
	/**
	 * Set once in the static block and returned by getServerVersionTag when the lookup throws.
	 */
	private static final String label;

	public PlayerSession(Player player) {
		this.counts = new HashMap<>();
		this.player = player;
	}
	public final Player getPlayer() {
		return this.player;
	}
	public final void addCount(String key, int value) {
		// Cancelling first leaves at most one task from this session scheduled by addCount.
		Bukkit.getScheduler().cancelTask(this.taskId);
		// With controlFlag 0 an existing count accumulates, so 3 plus 2 gives 5; otherwise the
		// value replaces it and gives 2.
		if(ViolationActions.controlFlag == 0 && this.counts.containsKey(key)) 
			this.counts.put(key, this.counts.get(key) + value);
		else 
			this.counts.put(key, value);
		// Bukkit schedules in ticks: the first run comes after 200 ticks, about ten seconds at 20
		// ticks per second, then it repeats every tick.
		this.taskId = Bukkit.getScheduler().scheduleAsyncRepeatingTask(Main.getPlugin(), new CacheCleanupTask(this), 200L, 1L);
	}
	public final int getCount(CheckType check) {
		// A check with no recorded count reads as 0 rather than null.
		return !this.counts.containsKey(check.name) ? 0 : this.counts.get(check.name);
	}
	/**
	 * Returns the session's own map, so changes made through it change this session's counts.
	 */
	static HashMap countsOf(PlayerSession ses) {
		return ses.counts;
	}
	static {
		// XOR-decodes the fallback label with a repeating 7-character key
		String string = "";
		char[] chars = string.toCharArray();

		for(int index = 0; index < chars.length; ++index) {
			switch(index % 7) {
			case 0:
				chars[index] = (char)(chars[index] ^ 'I');
				break;
			case 1:
				chars[index] = (char)(chars[index] ^ 'K');
				break;
			case 2:
				chars[index] = (char)(chars[index] ^ '6');
				break;
			case 3:
				chars[index] = (char)(chars[index] ^ 'T');
				break;
			case 4:
				chars[index] = (char)(chars[index] ^ 'T');
				break;
			case 5:
				chars[index] = (char)(chars[index] ^ 'P');
				break;
			default:
				chars[index] = (char)(chars[index] ^ 'r');
			}
		}

		label = (new String(chars)).intern();
	}

	/**
	 * Leaves player null and taskId at 0 until they are set elsewhere.
	 */
	public PlayerSession() {
		this.counts = new HashMap<>();
	}
	private static String getServerVersionTag() {
		try {
			// Any exception from the lookup, such as fewer than four parts after the split, is
			// printed and the label is returned instead.
			return Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
		} catch (Exception e) {
			e.printStackTrace();
			return label;
		}
	}
}
