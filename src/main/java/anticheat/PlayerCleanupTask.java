/*
 * Runnable that removes one player from two player-keyed maps, targets and aimTargets, held by an
 * AimAssist instance.
 */
package anticheat;

import org.bukkit.entity.Player;

final class PlayerCleanupTask implements Runnable {
   private final Player player;
   private AimAssist manager;

   PlayerCleanupTask(AimAssist manager, Player player) {
      this.manager = manager;
      this.player = player;
   }

   @Override
   public final void run() {
      boolean contained = this.manager.targets.containsKey(this.player);
      // When the flag is zero, both maps are checked and cleared of the player. Otherwise the
      // targets lookup alone decides whether aimTargets is cleared.
      if (ViolationActions.controlFlag == 0) {
         if (contained) {
            this.manager.targets.remove(this.player);
         }

         contained = this.manager.aimTargets.containsKey(this.player);
      }

      if (contained) {
         this.manager.aimTargets.remove(this.player);
      }

   }
}
