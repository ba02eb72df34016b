package me.ralrira.pac.api.vl;

import java.util.HashMap;

import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class VL {
	
	private Player player;
	
	// Violations hashmap
	private HashMap<String, Integer> violations = new HashMap<>();
	
	private int taskId;
	
	public VL(Player pl) {
		this.player = pl;
	}
	
	public Player getPlayer() {
		return this.player;
	}
	
	/**
	 * Adds X number to the VL or if the playerVL doesn't contain this hack, create a new one based on the HackName & the number.
	 * @param hackName The name of the hack.
	 * @param value The number that will be added to the VL.
	 */
	public void add(String hackName, int value) {
		// Cancelling the pending clear first means the 200-tick countdown restarts on every add,
		// so violations only reset after 200 quiet ticks.
		Bukkit.getScheduler().cancelTask(taskId);
		
		if(violations.containsKey(hackName)) {
			violations.put(hackName, violations.get(hackName) + value);
		} else {
			violations.put(hackName, value);
		}
		
		// Clears all violations 200 ticks after the last one was added
		taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable(){
			// The task repeats every tick after its 200-tick delay, but it cancels itself on the
			// first run, so the clear happens once.
			@Override
			public void run() {
				violations.clear();
				Bukkit.getScheduler().cancelTask(taskId);
			}}, 200L, 1L);
	}
	
	/**
	 * Gets the VL of a hack.
	 * @param hackName The name of the hack to get the VL from.
	 * @return The VL as an integer.
	 */
	public int getVL(String hackName) {
		// A hack with no recorded violations reads as 0 rather than null.
		if(violations.containsKey(hackName) == false) return 0;
		return violations.get(hackName);
	}
	
}
