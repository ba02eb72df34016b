/*
 * Rate-limits login-start packets using counters kept on LoginLimiter: attemptCount per
 * timeoutMillis window, and blockedCount per second for reporting. When a window exceeds
 * maxAttempts, the limiter turns blocked and broadcasts once. The block lifts on a packet arriving
 * more than 3 seconds after the last over-limit packet. While blocked, any name missing from the
 * brand allow-list has its packet cancelled.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import nope.CheckType;
import nope.HackNotifier;
import nope.Main;

import org.bukkit.plugin.Plugin;

/**
 * Counts login-start packets for LoginLimiter and, while too many arrive, refuses names that are
 * not on the allow-list.
 */
final class ThrottlePacketListener extends PacketAdapter {
   private LoginLimiter limiter;

   ThrottlePacketListener(LoginLimiter limiter, Plugin plugin, PacketType... types) {
      super(plugin, types);
      this.limiter = limiter;
   }

   @Override
   public final void onPacketReceiving(PacketEvent event) {
      if (!limiter.enabled) return;
      limiter.attemptCount++;
      limiter.blockedCount++;
      // With timeoutMillis 1000, the first packet after the window has run a second resets
      // attemptCount to 0 after its own increment, so that packet starts the new window uncounted.
      if (limiter.windowStart + limiter.timeoutMillis < System.currentTimeMillis()) {
         limiter.windowStart = System.currentTimeMillis();
         limiter.attemptCount = 0;
      }
      // At most once per second, the per-second total is broadcast with its suffix text while
      // blocked, then cleared.
      if (limiter.lastAttempt + 1000L < System.currentTimeMillis()) {
         limiter.lastAttempt = System.currentTimeMillis();
         if (limiter.blocked) {
            HackNotifier.broadcast(String.valueOf(limiter.blockedCount) + CheckType.BOT_ATTACK.configKeys[0]);
         }
         limiter.blockedCount = 0;
      }
      if (limiter.attemptCount > limiter.maxAttempts) {
         // blockUntil holds the time of the latest over-limit packet, so the else branch unblocks
         // only after 3000 ms without one.
         limiter.blockUntil = System.currentTimeMillis();
         if (!limiter.blocked) {
            limiter.blocked = true;
            HackNotifier.broadcast(CheckType.BOT_ATTACK.configKeys[4]);
         }
      } else if (limiter.blockUntil + 3000L < System.currentTimeMillis()) {
         limiter.blocked = false;
      }
      // The name comes from the login packet's game profile and is matched against names that sent
      // a client brand.
      if (limiter.blocked && !Main.allowList.playerNames.contains(event.getPacket().getGameProfiles().read(0).getName())) {
         event.setCancelled(true);
      }
   }
}
