/*
 * Counts incoming packets into each tracked player's KillAuraCheck session. Arm-swing packets
 * raise swingCount and any other registered packet type raises hitCount. Nothing is counted when
 * the kill-aura check is off, when the player holds the bypass permission, or when the player has
 * no session.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import nope.CheckType;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Counts a tracked player's arm swings and entity-use packets for KillAuraCheck.
 */
final class AttackPacketListener extends PacketAdapter {

   private KillAuraCheck check;

   AttackPacketListener(KillAuraCheck check, Plugin plugin, PacketType... types) {
      super(plugin, types);
      this.check = check;
   }

   @Override
   public final void onPacketReceiving(PacketEvent event) {
      Player player;
      // player is assigned inside the condition, so the permission lookup runs only when the check
      // is enabled.
      if (!CheckType.KILL_AURA.isEnabled() || (player = event.getPlayer()).hasPermission(CheckType.KILL_AURA.permission)) {
         return;
      }
      // The counter update is a read-modify-write, so it runs while holding the check's monitor.
      synchronized (this.check) {
      if (this.check.sessions.containsKey(player) && event.getPacketType() == PacketType.Play.Client.ARM_ANIMATION) {
         this.check.sessions.get(player).swingCount++;
      } else if (this.check.sessions.containsKey(player)) {
         this.check.sessions.get(player).hitCount++;
      }
      }
   }
}
