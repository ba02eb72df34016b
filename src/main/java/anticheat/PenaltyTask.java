package anticheat;

import org.bukkit.Bukkit;

public final class PenaltyTask implements Runnable {
   private PlayerStats holder;

   public PenaltyTask(PlayerStats holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      this.holder.values.clear();
      Bukkit.getScheduler().cancelTask(this.holder.taskId);
   }
}
