/*
 * Runnable that, when the FAKE_PLAYER check is enabled, goes through every online player each time
 * it runs and places that player's fake-player view from tracker.movers near them. Dead players,
 * holders of the check's permission and operators are skipped. A player in hitCounts gets a visible
 * copy behind them, a player with no view gets a new invisible one spawned and stored, a player in
 * targets gets a visible view moved by an aim offset toward their entry in tracker.aimTargets, and
 * anyone else gets their view hidden behind them. All state lives in the maps of the shared
 * AimAssist, and every existing view is refreshed before it is teleported.
 */
package anticheat;

import java.util.Iterator;
import java.util.Random;

import nope.CheckType;
import nope.NpcProvider;
import nope.TrackedPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

final class UpdateTask implements Runnable {
   /**
    * Source of the hitCounts, movers, targets and aimTargets maps that this task reads, and of the
    * movers map it writes.
    */
   private AimAssist tracker;

   UpdateTask(AimAssist tracker) {
      this.tracker = tracker;
   }

   @Override
   public final void run() {
      // Every path these comments describe is the one taken when ViolationActions.controlFlag is 0.
      int state = ViolationActions.controlFlag;
      AimAssist tracker = this.tracker;
      if (CheckType.FAKE_PLAYER.isEnabled()) {
         Iterator iterator = Bukkit.getOnlinePlayers().iterator();
         // step 1 means "ask the iterator whether another player remains" and step 0 means "take
         // and handle the next player"; starting at 1 makes hasNext run before the first next(),
         // so with nobody online the run returns at once.
         int step;
         if (state != 0) {
            step = 0;
         } else {
            step = 1;
         }
         players:
         while (true) {
            boolean result;
            nextPlayer: {
               if (step == 0) {
                  Player player = (Player) iterator.next();
                  if (state == 0) {
                     // Dead players keep whatever their view last showed; nothing is spawned or
                     // moved for them.
                     result = player.isDead();
                     if (state != 0) {
                        break nextPlayer;
                     }
                     if (result) {
                        step = 1;
                        continue;
                     }
                  }
                  // Players holding the check's permission are skipped, and operators are skipped
                  // just after.
                  result = player.hasPermission(CheckType.FAKE_PLAYER.permission);
                  if (state == 0) {
                     if (state != 0) {
                        break nextPlayer;
                     }
                     if (result) {
                        step = 1;
                        continue;
                     }
                     result = player.isOp();
                  }
                  if (state == 0) {
                     if (state != 0) {
                        break nextPlayer;
                     }
                     if (result) {
                        step = 1;
                        continue;
                     }
                     // Tracked players take the first branch and never reach the spawn or aim
                     // paths below.
                     result = tracker.hitCounts.containsKey(player);
                  }
                  npcState: {
                     if (state == 0) {
                        if (result) {
                           // 2.5 blocks against the view direction, with a random sideways offset
                           Location location = player.getLocation().clone();
                           Random random = new Random();
                           // Example: standing at (10, 64, 10) looking along +Z with pitch 0,
                           // getDirection is (0, 0, 1), back is (0, 0, -2.5) and before jitter the
                           // target is (10, 64, 7.5).
                           double backX = location.getDirection().getX() * 2.5;
                           double backY = location.getDirection().getY() * 2.5;
                           double backZ = location.getDirection().getZ() * 2.5;
                           Vector back = new Vector(-backX, -backY, -backZ);
                           // nextInt(2) is 0 or 1, so each of x and z moves by -1 or 0; the
                           // example target becomes x 9 or 10 and z 6.5 or 7.5, and y never
                           // changes.
                           Vector jitter = new Vector(random.nextInt(2) + -1.0F, 0.0F, random.nextInt(2) + -1.0F);
                           // Location.add changes the Location it is called on and returns it, so
                           // location and target are the same object after this line.
                           Location target = location.add(back).add(jitter);
                           // refresh comes first because a respawn puts the view back at its
                           // stored location, and the teleport then moves it to the new
                           // target.
                           tracker.movers.get(player).refresh(false, null);
                           tracker.movers.get(player).teleport(target);
                           step = 1;
                           continue;
                        }
                        // Reached only for untracked players; a player with no view yet gets one
                        // spawned behind them.
                        result = tracker.movers.containsKey(player);
                        if (state != 0) {
                           break npcState;
                        }
                     }
                     if (state == 0) {
                        if (!result) {
                           Location location = player.getLocation().clone();
                           Random random = new Random();
                           double backX = location.getDirection().getX() * 2.5;
                           double backY = location.getDirection().getY() * 2.5;
                           double backZ = location.getDirection().getZ() * 2.5;
                           Vector back = new Vector(-backX, -backY, -backZ);
                           Vector jitter = new Vector(random.nextInt(2) + -1.0F, 0.0F, random.nextInt(2) + -1.0F);
                           Location target = location.add(back).add(jitter);
                           // The third argument is the flag that NmsHandlerV4.spawn applies with
                           // setInvisible, so a first view starts hidden and is sent only to this
                           // player.
                           TrackedPlayer spawnInfo = new TrackedPlayer(player, target, true);
                           Check2 view = new NpcProvider().npc;
                           view.spawn(player, spawnInfo);
                           // Once stored, later runs take the refresh-and-teleport paths for this
                           // player instead of spawning again.
                           tracker.movers.put(player, view);
                           step = 1;
                           continue;
                        }
                        // The remaining players either have a targets entry, which selects the
                        // aim path, or fall through to the hidden path at the end.
                        result = tracker.targets.containsKey(player);
                     }
                  }
                  Location location;
                  Random random;
                  double offsetX;
                  aim: {
                     if (result) {
                        location = player.getLocation().clone();
                        random = new Random();
                        // Each axis calls yawTowards toward the player's entry in aimTargets, passes
                        // that with the current pitch to directionVector, and keeps one component
                        // of the result.
                        offsetX = AimAssist.yawTowards(player, tracker.aimTargets.get(player));
                        double factorX = location.getPitch();
                        if (state == 0) {
                           offsetX = AimAssist.directionVector(offsetX, factorX).getX();
                           if (state != 0) {
                              break aim;
                           }
                           // Pitch below -25 scales the x part by 3.5 and anything else by 0.05;
                           // for example pitch -40 gives 3.5 and pitch 0 gives 0.05.
                           factorX = player.getLocation().getPitch() < -25.0F ? 3.5 : 0.05;
                        }
                        double aimX = offsetX * factorX;
                        double aimY = AimAssist.yawTowards(player, tracker.aimTargets.get(player));
                        double factorY = location.getPitch();
                        if (state == 0) {
                           aimY = AimAssist.directionVector(aimY, factorY).getY();
                           // The vertical factor is 0 below -25 pitch, so height is just aimY
                           // there; otherwise height is aimY + 1.35 * 2.3, that is aimY + 3.105.
                           factorY = player.getLocation().getPitch() < -25.0F ? 0.0 : 1.35;
                        }
                        double height = aimY + factorY * 2.3;
                        double aimZ = AimAssist.yawTowards(player, tracker.aimTargets.get(player));
                        double factorZ = location.getPitch();
                        if (state == 0) {
                           aimZ = AimAssist.directionVector(aimZ, factorZ).getZ();
                           factorZ = player.getLocation().getPitch() < -25.0F ? 3.5 : 0.05;
                        }
                        double offsetZ = aimZ * factorZ;
                        // Below -30 pitch the horizontal offset is mirrored; between -30 and -25,
                        // for example -27, the 3.5 factor applies without the flip.
                        Vector offset = new Vector(player.getLocation().getPitch() < -30.0F ? -aimX : aimX, height,
                              player.getLocation().getPitch() < -30.0F ? -offsetZ : offsetZ);
                        // Same -1-or-0 sideways jitter as in the other branches.
                        Vector jitter = new Vector(random.nextInt(2) + -1.0F, 0.0F, random.nextInt(2) + -1.0F);
                        Location target = location.add(offset).add(jitter);
                        // A non-null targets entry becomes the source the view is respawned from;
                        // with a null entry the view is respawned from its stored player.
                        Object enemy = tracker.targets.get(player);
                        Check2 view = null;
                        boolean invisible = false;
                        int branch;
                        if (state == 0) {
                           if (enemy != null) {
                              view = tracker.movers.get(player);
                              invisible = false;
                              branch = 0;
                           } else {
                              branch = 1;
                           }
                        } else {
                           branch = 2;
                        }
                        // With state 0 the switch runs case 0 or the default case once and then
                        // breaks to the teleport; case 1 only loads the view into enemy for the
                        // default case.
                        while (true) {
                           switch (branch) {
                              case 0:
                                 view.refresh(invisible, tracker.targets.get(player));
                                 if (state != 0) {
                                    branch = 1;
                                    continue;
                                 }
                                 break;
                              case 1:
                                 enemy = tracker.movers.get(player);
                                 branch = 2;
                                 continue;
                              default:
                                 view = (Check2) enemy;
                                 invisible = false;
                                 if (state == 0) {
                                    view.refresh(invisible, null);
                                    break;
                                 }
                                 branch = 0;
                                 continue;
                           }
                           // As in the tracked branch, the teleport follows the refresh so a
                           // respawned view leaves its old location.
                           tracker.movers.get(player).teleport(target);
                           step = 1;
                           continue players;
                        }
                     }
                     // Players with a view but in neither hitCounts nor targets: the view is placed
                     // 2.5 blocks behind them, as in the first branch.
                     location = player.getLocation().clone();
                     random = new Random();
                     offsetX = location.getDirection().getX() * 2.5;
                  }
                  double backX = offsetX;
                  double backY = location.getDirection().getY() * 2.5;
                  double backZ = location.getDirection().getZ() * 2.5;
                  Vector back = new Vector(-backX, -backY, -backZ);
                  Vector jitter = new Vector(random.nextInt(2) + -1.0F, 0.0F, random.nextInt(2) + -1.0F);
                  Location target = location.add(back).add(jitter);
                  // refresh(true) hides the copy, yet it is still teleported behind the player on
                  // every run.
                  tracker.movers.get(player).refresh(true, null);
                  tracker.movers.get(player).teleport(target);
                  step = 1;
                  continue;
               }
               result = iterator.hasNext();
            }
            if (!result) {
               return;
            }
            step = 0;
         }
      }
   }
}
