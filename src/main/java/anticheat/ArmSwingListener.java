/*
 * Marks a player in the tracker's swingingPlayers map each time a packet of the registered types
 * arrives from them, but only while CheckType.UNKNOWN is enabled.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import nope.CheckType;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class ArmSwingListener extends PacketAdapter {

   private DamageGuard tracker;

   ArmSwingListener(DamageGuard tracker, Plugin plugin, PacketType... types) {
      super(plugin, types);
      this.tracker = tracker;
   }

   public final void onPacketReceiving(PacketEvent event) {
      if(CheckType.UNKNOWN.isEnabled()) {
         Player player = event.getPlayer();
         // Repeated packets just overwrite the same key.
         this.tracker.swingingPlayers.put(player, Boolean.valueOf(true));
      }
   }
}
