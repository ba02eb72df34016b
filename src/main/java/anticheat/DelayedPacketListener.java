package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

final class DelayedPacketListener extends PacketAdapter {
   private AimAssist target;

   DelayedPacketListener(AimAssist target, Plugin plugin, PacketType... types) {
      super(plugin, types);
      this.target = target;
   }

   public final void onPacketReceiving(PacketEvent event) {
      Bukkit.getScheduler().runTask(PluginMain.getPluginInstance(), new AttackTask(this, event));
   }

   static AimAssist getTarget(DelayedPacketListener listener) {
      return listener.target;
   }
}
