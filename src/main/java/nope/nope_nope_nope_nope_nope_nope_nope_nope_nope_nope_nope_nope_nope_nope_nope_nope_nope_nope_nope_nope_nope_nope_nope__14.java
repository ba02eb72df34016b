package nope;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

/**
 * Movement speed check: each call compares the distance between two movement snapshots of the same
 * player against an expected limit, and adds the excess to the player's SPEED violation level.
 */
public final class nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope__14 extends Check {

    /**
     * Compares the distance moved since the last check with the expected speed
     * and raises the SPEED violation level accordingly.
     */
    private void nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_a2(Player p) {
        // A dead player is only recorded here. The first call after the player is alive again just
        // clears that mark and returns, so the respawn jump is never measured.
        if (p.isDead()) {
            if (!nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_p2.contains(p)) {
                nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_p2.add(p);
            }
            return;
        } else if (nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_p2.contains(p)) {
            nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_p2.remove(p);
            return;
        }
        // The first call for a player only stores a baseline snapshot. At least two calls are
        // needed before any distance can be measured.
        if (!nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_ab2.containsKey(p)) {
            nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_ab2.put(p, nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_a2_2(p));
            return;
        }
        nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nop oldData = nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_ab2.get(p);
        nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nop newData = nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_a2_2(p);
        // The distance uses both full locations. The rollback location below replaces the height
        // with the snapshot's separately stored y value.
        double dist = newData.location.distance(oldData.location);

        Location oldDataLoc = new Location(oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
        // A player who has not moved returns before the snapshot is replaced. The next comparison
        // is then still made from the last point where movement was seen.
        if (dist == 0 || dist <= 0) {
            return;
        }
        // The baseline advances before the flying exit, so flight time never builds up into one
        // large jump once flying stops.
        nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_ab2.put(p, newData);
        if (p.isFlying()) {
            return;
        }
        double speedMultiplier = 0;
        for (PotionEffect s : p.getActivePotionEffects()) {
            if ("SPEED".equals(s.getType().getName())) {
                speedMultiplier = s.getAmplifier();
            }
        }
        speedMultiplier = speedMultiplier * SpeedValues.speedPotionMultiplier;
        double ping = Violation.getPing(p),
                pingMultiplier;
        // Latency allowance is ping / 400, capped at a ping of 250 ms. For example, 100 ms adds
        // 0.25 and 600 ms adds 0.625.
        if (ping > 250) {
            pingMultiplier = 250 / (double) 400;
        } else {
            pingMultiplier = ping / (double) 400;
        }
        // Base allowance is the walk speed plus a fixed margin of 0.016. With a walk speed of 0.2,
        // a ping of 100 ms and no speed effect, expected starts at 0.216 + 0.25 = 0.466 before any
        // multipliers.
        double walkSpeed = p.getWalkSpeed() + 0.016;
        // Everything after this line scales expected by multiplication. The order of the
        // multipliers does not change the result, but each condition that applies compounds with
        // the others.
        double expected = walkSpeed + pingMultiplier + speedMultiplier;
        String flags = "";
        // Sprinting in either snapshot is enough, so the sample where sprinting starts or stops
        // still gets the sprint allowance.
        if (oldData.sprinting || newData.sprinting) {
            expected = expected * SpeedValues.sprintMultiplier;
            if (flags.equals("")) {
                flags += "sprint";
            } else {
                flags += ", sprint";
            }
        }
        // The jump multiplier applies unless both snapshots report jumping.
        if (!oldData.jumping || !newData.jumping) {
            expected = expected * SpeedValues.jumpMultiplier;
            if (flags.equals("")) {
                flags += "jump";
            } else {
                flags += ", jump";
            }
        }
        // Blocking only counts when neither snapshot is on soul sand, so blocking and soul sand
        // slowdowns never stack.
        if (oldData.blocking && newData.blocking
                && oldData.material != Material.SOUL_SAND
                && newData.material != Material.SOUL_SAND) {
            expected = expected * SpeedValues.blockMultiplier;
            if (flags.equals("")) {
                flags += "block";
            } else {
                flags += ", block";
            }
        }
        // Only the first matching branch of this chain applies. Soul sand takes precedence over
        // web, web over sneaking, and at most one of these multipliers is used.
        if (oldData.material == Material.SOUL_SAND && newData.material == Material.SOUL_SAND) {
            expected = expected * SpeedValues.soulSandMultiplier;
            if (flags.equals("")) {
                flags += "soulsand";
            } else {
                flags += ", soulsand";
            }
        } else if (oldData.material == Material.WEB && newData.material == Material.WEB) {
            expected = expected * SpeedValues.webMultiplier;
            if (flags.equals("")) {
                flags += "web";
            } else {
                flags += ", web";
            }
        } else if (oldData.belowMaterial == Material.WEB && newData.belowMaterial == Material.WEB) {
            expected = expected * SpeedValues.webMultiplier;
            if (flags.equals("")) {
                flags += "web";
            } else {
                flags += ", web";
            }
        } else if (oldData.aboveMaterial == Material.WEB && newData.aboveMaterial == Material.WEB) {
            expected = expected * SpeedValues.webMultiplier;
            if (flags.equals("")) {
                flags += "web";
            } else {
                flags += ", web";
            }
        } else if (oldData.sneaking && newData.sneaking) {
            expected = expected * SpeedValues.sneakMultiplier;
            if (flags.equals("")) {
                flags += "sneak";
            } else {
                flags += ", sneak";
            }
        }
        // Stair and slab detection matches on the block's data type name, checked first for the
        // block below and then for the block at the feet. Both snapshots must match. All four
        // branches use stairsMultiplier, and only the label differs.
        if (oldData.belowMaterial.getData().getTypeName().toLowerCase().contains("stairs") && newData.belowMaterial.getData().getTypeName().toLowerCase().contains("stairs")) {
            expected = expected * SpeedValues.stairsMultiplier;
            if (flags.equals("")) {
                flags += "stairs";
            } else {
                flags += ", stairs";
            }
        } else if (oldData.material.getData().getTypeName().toLowerCase().contains("stairs") && newData.material.getData().getTypeName().toLowerCase().contains("stairs")) {
            expected = expected * SpeedValues.stairsMultiplier;
            if (flags.equals("")) {
                flags += "stairs";
            } else {
                flags += ", stairs";
            }
        } else if (oldData.belowMaterial.getData().getTypeName().toLowerCase().contains("slab") && newData.belowMaterial.getData().getTypeName().toLowerCase().contains("slab")) {
            expected = expected * SpeedValues.stairsMultiplier;
            if (flags.equals("")) {
                flags += "slab";
            } else {
                flags += ", slab";
            }
        } else if (oldData.material.getData().getTypeName().toLowerCase().contains("slab") && newData.material.getData().getTypeName().toLowerCase().contains("slab")) {
            expected = expected * SpeedValues.stairsMultiplier;
            if (flags.equals("")) {
                flags += "slab";
            } else {
                flags += ", slab";
            }
        }
        // flags is only a label for the violation report. "normal" means no condition was added.
        if (flags.equals("")) {
            flags += "normal";
        }
        // A velocity entry grants the velocity allowance for 500 ms after its timestamp. Once that
        // window has passed, the entry is removed on the next call and no allowance is given for
        // that call.
        if (nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_d2.containsKey(p)) {
            if (nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_d2.get(p) + 500L < System.currentTimeMillis()) {
                nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_d2.remove(p);
            } else {
                expected = expected * SpeedValues.velocityMultiplier;
                if (flags.equals("")) {
                    flags += "velocity";
                } else {
                    flags += ", velocity";
                }
            }
        }
        // Same pattern for being hit, with a 400 ms window.
        if (nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_ae2.containsKey(p)) {
            if (nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_ae2.get(p) + 400L < System.currentTimeMillis()) {
                nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_ae2.remove(p);
            } else {
                expected = expected * SpeedValues.hitMultiplier;
                if (flags.equals("")) {
                    flags += "hit";
                } else {
                    flags += ", hit";
                }
            }
        }
        double eSpeed = expected;
        // A negative result, moving slower than expected, lowers the level, so normal movement
        // gradually pays back earlier excess.
        double calc = (dist - eSpeed)
                * AntiCheat.getConfiguration().getDouble("speed.values.violation.vl_multiplier");
        ViolationData violationData = AntiCheat.violations.getVl(p);
        // restart the reset timer and add the new amount to the SPEED level
        Bukkit.getScheduler().cancelTask(violationData.resetTaskId);
        if (violationData.levels.containsKey("SPEED")) {
            violationData.levels.put("SPEED", violationData.levels.get("SPEED") + calc);
        } else {
            violationData.levels.put("SPEED", calc);
        }
        // The reset task runs asynchronously, repeating every tick after a 140-tick delay, and its
        // id is kept so the next call can cancel it.
        violationData.resetTaskId = Bukkit.getScheduler().scheduleAsyncRepeatingTask(AntiCheat.getPlugin(), new ViolationData.ResetTask(violationData), 140L, 1L);
        // The level is clamped at zero, so a long stretch of slow movement cannot bank credit
        // against later bursts.
        if (AntiCheat.violations.getVl(p).getVl("SPEED") <= 0.0) {
            AntiCheat.violations.getVl(p).setVl("SPEED", 0.0);
        }
        // A violation is raised only when the level strictly exceeds min_vl.
        if ((AntiCheat.violations.getVl(p).getVl("SPEED"))
                > AntiCheat.getConfiguration().getDouble("speed.values.violation.min_vl")) {
            ActionInfo actInfo = Check.getAction(p, CheckType.SPEED);
            Violation violation = new Violation(CheckType.SPEED, p.getName(), -1, "flags:'" + flags + "' speed:'" + dist + "' expected:'" + expected + "'", 1);
            ViolationHandler.call(violation, actInfo.getAction());
            // Fall distance is saved and restored around the teleport so that the rollback neither
            // adds fall damage nor clears it.
            if (actInfo.isCancelled()) {
                float fallDist = p.getFallDistance();
                p.teleport(oldDataLoc);
                p.setFallDistance(fallDist);
            }
            // After a violation the level drops to min_vl / 1.2, for example 10 becomes 8.33. It
            // stays close to the threshold, so continued excess raises a new violation quickly.
            AntiCheat.violations.getVl(p).setVl("SPEED", AntiCheat.getConfiguration().getDouble("speed.values.violation.min_vl")
                    / 1.2);
            // A fresh snapshot becomes the baseline after the rollback, so the next distance is
            // measured from where the player is now.
            newData = nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_a2_2(p);
            nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_ab2.put(p, newData);
        }
    }
}
