/*
 * Passes each received packet of the registered types to AimAssist by queueing an AttackTask for
 * it on the server's main thread. Scheduled tasks reach AimAssist through the static accessor.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

final class PlayerStore extends PacketAdapter {
   private AimAssist target;

   PlayerStore(AimAssist target, Plugin plugin, PacketType... types) {
      super(plugin, types);
      this.target = target;
   }

   public final void onPacketReceiving(PacketEvent event) {
      // runTask moves the work from the network thread to a later server tick, and the event
      // object itself is handed over.
      Bukkit.getScheduler().runTask(Main.getPlugin(), new AttackTask(this, event));
   }

   static AimAssist getAimAssist(PlayerStore listener) {
      return listener.target;
   }
}
