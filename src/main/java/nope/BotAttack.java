/*
 * Sets up the bot-attack check: the constructor reads a delay and a connection limit from the
 * plugin configuration, and onLoad registers an AntiBotListener for login-start packets, passing
 * it this instance and its package-private counters and flags.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import anticheat.ViolationActions;

public final class BotAttack extends ViolationActions {
   long intervalStart = 0L;
   long interval;
   int joinLimit;
   int joinCount = 0;
   long lastSecond = 0L;
   int joinsPerSecond = 0;
   boolean underAttack = false;
   long lastAttackTime = 0L;

   public BotAttack() {
      super(CheckType.BOT_ATTACK);
      // Both limits are read once here, so a configuration change reaches only a newly built
      // instance.
      this.interval = Main.getConfiguration().getLong("botattack.values.delay");
      this.joinLimit = Main.getConfiguration().getInt("botattack.values.max-connections");
   }

   @Override
   public final void onLoad() {
      // A failed registration leaves the check with no listener; its error is printed.
      try {
         ProtocolLibrary.getProtocolManager().addPacketListener(new AntiBotListener(this, Main.getPlugin(), PacketType.Login.Client.START));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
