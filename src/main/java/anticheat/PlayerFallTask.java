/*
 * Runs once for a player with the request captured when it was scheduled, and acts only if the
 * player's airborne record still carries the same spotId. It then asks
 * ViolationActions.handleViolation about a movement violation; if the result is enabled, it adds
 * the height dropped to the player's fall distance and teleports them to the request's location.
 * The record is removed and a movement alert, whose detail is the decoded prefix followed by the
 * spotId, goes to HackNotifier with the result's verbose flag.
 */
package anticheat;

import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;

import org.bukkit.entity.Player;

final class PlayerFallTask implements Runnable {
   private MovementCheck manager;
   private final Player player;
   private final VehicleFlagItem request;
   /**
    * Decoded once in the static block and shared by all tasks.
    */
   private static final String detailPrefix;

   static {
      // XOR-decodes the alert detail prefix; the first character is decoded before the length is checked.
      char[] chars = "".toCharArray();
      int index = 0;
      do {
         int key;
         switch(index % 7) {
         case 0:
            key = 119;
            break;
         case 1:
            key = 101;
            break;
         case 2:
            key = 88;
            break;
         case 3:
            key = 47;
            break;
         case 4:
            key = 6;
            break;
         case 5:
            key = 40;
            break;
         default:
            key = 49;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      detailPrefix = new String(chars).intern();
   }

   PlayerFallTask(MovementCheck manager, Player player, VehicleFlagItem request) {
      this.manager = manager;
      this.player = player;
      this.request = request;
   }

   public final void run() {
      // recordState first holds whether a record exists and is then replaced by that record's
      // spotId.
      int recordState = this.manager.airborneRecords.containsKey(this.player) ? 1 : 0;
      if(ViolationActions.controlFlag == 0) {
         if(recordState == 0) {
            return;
         }

         recordState = this.manager.airborneRecords.get(this.player).spotId;
      }

      // A record that has moved on to another spotId makes this task stale, so it ends without
      // acting.
      if(recordState != this.request.spotId) {
         return;
      }

      ConfigManager result = ViolationActions.handleViolation(this.player, CheckType.MOVEMENT);
      if(ViolationActions.controlFlag == 0) {
         if(result.isEnabled()) {
            // E.g. current Y 60 and recorded Y 64 give 4, added to the fall distance before the
            // teleport back.
            float heightDiff = (float)Math.abs(this.player.getLocation().getY() - this.manager.airborneRecords.get(this.player).location.getY());
            this.player.setFallDistance(this.player.getFallDistance() + heightDiff);
            this.player.teleport(this.request.location);
         }

         // The record is removed whether or not the result is enabled, so another task with the
         // same spotId finds nothing.
         this.manager.airborneRecords.remove(this.player);
      }

      CheckViolation alert = new CheckViolation(CheckType.MOVEMENT, this.player.getName(), -1, (new StringBuilder(detailPrefix).append(this.request.spotId).append("")).toString(), 1);
      if(ViolationActions.controlFlag == 0) {
         boolean flagged;
         // Both branches send the alert once; only the flag differs.
         if(result.isVerbose()) {
            flagged = true;
         } else {
            flagged = false;
            if(ViolationActions.controlFlag == 0) {
               HackNotifier.sendInfo(alert, flagged);
               return;
            }
         }

         HackNotifier.sendInfo(alert, flagged);
      }
   }
}
