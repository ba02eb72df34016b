/*
 * A runnable task that clears the tracker's recorded values and then cancels the scheduler task
 * whose id the tracker stores.
 */
package anticheat;

import nope.HackTracker;

import org.bukkit.Bukkit;

public final class PenaltyTask implements Runnable {
   private HackTracker holder;

   public PenaltyTask(HackTracker holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      this.holder.values.clear();
      Bukkit.getScheduler().cancelTask(this.holder.taskId);
   }
}
