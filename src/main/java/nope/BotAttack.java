package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

/**
 * Check that hooks the client's login-start packet through ProtocolLib; all counters start at zero
 * and the check starts inactive.
 */
public final class BotAttack extends nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nop {
   /**
    * Package-private so classes in this package, including the listener built with this instance,
    * can reach this state.
    */
   long lastTime = 0L;
   long delay;
   int maxConnections;
   int connections = 0;
   long lastPacketTime = 0L;
   int loginCount = 0;
   boolean running = false;
   long startTime = 0L;

   public BotAttack() {
      super(nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_12.BOT_ATTACK);
      // Both limits are read once, here; a later config change takes effect only in a new
      // instance.
      this.delay = nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_24.nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_a2_2().getLong("botattack.values.delay");
      this.maxConnections = nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_24.nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_a2_2().getInt("botattack.values.max-connections");
   }

   @Override
   public final void register() {
      // Any exception is swallowed, so a failed registration leaves the check with no listener and
      // no error.
      try {
         ProtocolLibrary.getProtocolManager().addPacketListener(new BotAttackListener(this, nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_24.getPlugin(), PacketType.Login.Client.START));
      } catch (Exception e) {
         // registration failures are ignored
      }

   }
}
