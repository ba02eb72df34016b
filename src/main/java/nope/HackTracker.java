/*
 * Keeps per-player numeric scores keyed by check name, summed by addValue or overwritten by
 * setValue. Each update cancels the pending reset and schedules a new one, so all scores clear
 * together only after 140 ticks without updates; getValue reads a missing name as 0.
 */
package nope;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class HackTracker {
  Player player;
  
  public HashMap<String, Double> values;
  
  public int taskId;
  
  public HackTracker(Player pl) {
    this.values = new HashMap<String, Double>();
    this.player = pl;
  }
  
  public HackTracker() {}
  
  public final Player getPlayer() {
    return this.player;
  }
  
  public final void addValue(String hackName, double value) {
    // Cancelling the earlier reset first restarts the 140-tick countdown; taskId holds only the
    // newest task's id.
    Bukkit.getScheduler().cancelTask(this.taskId);
    if (this.values.containsKey(hackName)) {
      // For example, a stored 2.5 plus 1.0 gives 3.5.
      this.values.put(hackName, this.values.get(hackName).doubleValue() + value);
    } else {
      this.values.put(hackName, value);
    } 
    // Clears all values once after 140 ticks without a new update
    this.taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable() {
          @Override
          public final void run() {
            HackTracker.this.values.clear();
            // The task repeats every tick, so it cancels itself after the first clear.
            Bukkit.getScheduler().cancelTask(HackTracker.this.taskId);
          }
        },  140L, 1L);
  }
  
  public final void setValue(String hackName, double value) {
    Bukkit.getScheduler().cancelTask(this.taskId);
    this.values.put(hackName, value);
    this.taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable() {
          @Override
          public final void run() {
            HackTracker.this.values.clear();
            Bukkit.getScheduler().cancelTask(HackTracker.this.taskId);
          }
        },  140L, 1L);
  }
  
  public final double getValue(String hackName) {
    if (!this.values.containsKey(hackName))
      return 0.0D; 
    return this.values.get(hackName).doubleValue();
  }
  
  private static String getVersion() {
    try {
      String str;
      // Takes the fourth dot-separated segment of the server class's package name; any exception
      // prints the trace and returns a fixed default.
      return str = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
    } catch (Exception ex) {
      ex.printStackTrace();
      return "1_8_R3";
    } 
  }
}
