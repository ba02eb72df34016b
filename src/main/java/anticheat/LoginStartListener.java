/*
 * Decides for each received packet whether to cancel it, using counters kept in the shared
 * LoginGuard; while locked, every request is counted, and the lock lifts once a 3-second window
 * ends with fewer than three requests counted.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import nope.CheckType;
import nope.HackNotifier;

import org.bukkit.plugin.Plugin;

final class LoginStartListener extends PacketAdapter {

   private LoginGuard state;

   LoginStartListener(LoginGuard state, Plugin plugin, PacketType... types) {
      super(plugin, types);
      this.state = state;
   }

   public final void onPacketReceiving(PacketEvent event) {
      int m = ViolationActions.controlFlag;
      boolean cancel = CheckType.BOT_ATTACK.isEnabled();
      // When controlFlag is nonzero the counters are skipped, and every packet is cancelled
      // whenever BOT_ATTACK is enabled.
      if(m == 0) {
         if(!cancel) {
            return;
         }

         if(!this.state.locked) {
            return;
         }

         ++this.state.loginCount;
         ++this.state.failCount;
         // report the request count at most once per second
         if(this.state.lockStart + 1000L < System.currentTimeMillis()) {
            this.state.lockStart = System.currentTimeMillis();
            HackNotifier.broadcast(String.valueOf(this.state.failCount) + CheckType.BOT_ATTACK.configKeys[0]);
            this.state.failCount = 0;
         }

         if(this.state.windowStart + 3000L < System.currentTimeMillis()) {
            this.state.windowStart = System.currentTimeMillis();
            // Example: the window starts at t=0 with requests at 1000 and 3500 ms; the second one
            // makes loginCount 2 after the window has expired, so the lock lifts and that request
            // itself is not cancelled.
            if(this.state.loginCount < 3) {
               this.state.locked = false;
            }

            this.state.loginCount = 0;
         }

         if(this.state.windowStart + 10000L < System.currentTimeMillis()) {
            this.state.windowStart = System.currentTimeMillis();
            this.state.locked = false;
            this.state.loginCount = 0;
         }

         cancel = this.state.locked;
      }

      if(cancel) {
         event.setCancelled(true);
      }

   }
}
