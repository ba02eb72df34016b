package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class ArmSwingListener extends PacketAdapter {

   private TrackerState tracker;

   ArmSwingListener(TrackerState tracker, Plugin plugin, PacketType... types) {
      super(plugin, types);
      this.tracker = tracker;
   }

   public final void onPacketReceiving(PacketEvent event) {
      if(Check.instance2.isEnabled()) {
         Player player = event.getPlayer();
         this.tracker.swings.put(player, Boolean.valueOf(true));
      }
   }
}
