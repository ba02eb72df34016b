package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.plugin.Plugin;

final class LoginStartListener extends PacketAdapter {

   private ThrottleState state;

   LoginStartListener(ThrottleState state, Plugin plugin, PacketType... types) {
      super(plugin, types);
      this.state = state;
   }

   public final void onPacketReceiving(PacketEvent event) {
      int m = Check.enabled;
      boolean cancel = Check.instance.isEnabled();
      if(m == 0) {
         if(!cancel) {
            return;
         }

         if(!this.state.blocked) {
            return;
         }

         ++this.state.strikes;
         ++this.state.requests;
         // report the request count at most once per second
         if(this.state.windowStart + 1000L < System.currentTimeMillis()) {
            this.state.windowStart = System.currentTimeMillis();
            ViolationReporter.report(String.valueOf(this.state.requests) + Check.instance.labels[0]);
            this.state.requests = 0;
         }

         if(this.state.pausedAt + 3000L < System.currentTimeMillis()) {
            this.state.pausedAt = System.currentTimeMillis();
            if(this.state.strikes < 3) {
               this.state.blocked = false;
            }

            this.state.strikes = 0;
         }

         if(this.state.pausedAt + 10000L < System.currentTimeMillis()) {
            this.state.pausedAt = System.currentTimeMillis();
            this.state.blocked = false;
            this.state.strikes = 0;
         }

         cancel = this.state.blocked;
      }

      if(cancel) {
         event.setCancelled(true);
      }

   }
}
