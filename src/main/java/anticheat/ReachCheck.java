/*
 * Scores each player-on-living-entity hit by how far the attacker's yaw and pitch stray from the
 * angles that point from their eyes to the victim's eyes, multiplied by the distances between
 * them. The score is checked against three thresholds read from the config on every hit. The
 * lowest band only alerts. The middle band may also cancel the damage. The top band cancels and
 * then either alerts or runs configured commands once the stored violation count reaches the
 * configured limit. Whether the hit is cancelled and how verbose the alerts are both come from the
 * object returned by the shared violation handler.
 */
package anticheat;

import nope.ActionRunner;
import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;
import nope.Main;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.util.Vector;

// ============================================================
// Reach Check (Hit Validation)
// Scores how far the attacker's aim was off the victim, weighted
// by the distance between them, and alerts or cancels the hit
// depending on the configured thresholds.
// ============================================================
public final class ReachCheck extends ViolationActions
{
    public ReachCheck()
    {
        super(CheckType.REACH);
    }

    @Override
    public final void onEntityDamageByEntity(EntityDamageByEntityEvent e)
    {
        // Only run if this check is turned on.
        if (!CheckType.REACH.isEnabled())
        {
            return;
        }

        // Only look at attacks by a player on a living entity.
        if (!(e.getDamager() instanceof Player))
        {
            return;
        }
        if (!(e.getEntity() instanceof LivingEntity))
        {
            return;
        }
        final Player attacker = (Player) e.getDamager();
        // Players with the bypass permission are not checked.
        if (attacker.hasPermission(CheckType.REACH.permission))
        {
            return;
        }


        final LivingEntity victim = (LivingEntity) e.getEntity();

        // GET THE EYE LOCATION OF THE VICTIM
        final Location victimLocation = victim.getLocation().add(0, victim.getEyeHeight(), 0);

        // GET THE EYE LOCATION OF THE ATTACKER
        final Location attackerLocation = attacker.getLocation().add(0, attacker.getEyeHeight(), 0);
        // attacker's yaw and pitch
        final Vector v2 = new Vector(attackerLocation.getYaw(), attackerLocation.getPitch(), 0);

        // Yaw and pitch the attacker would need to look straight at the victim.
        final Location victimPosition = victimLocation, attackerPosition = attackerLocation;
        // Both positions are at eye height, so an attacker and victim with equal eye heights give
        // a zero vertical difference and therefore a zero vertical score.
        final double xDiff = victimPosition.getX() - attackerPosition.getX();
        // Vertical difference, used for the pitch towards the victim.
        final double yReal = victimPosition.getY() - attackerPosition.getY();
        final double zDiff = victimPosition.getZ() - attackerPosition.getZ();
        final double xzDiff = Math.sqrt(xDiff * xDiff + zDiff * zDiff);
        // Negated because Minecraft pitch is negative when looking up. A victim 1 block higher at
        // 1 block horizontal gives atan2(1,1) = 45 degrees, so a pitch of -45.
        final float pitch = (float) -(Math.atan2(yReal, xzDiff) * 180 / Math.PI);
        // Subtracting 90 degrees turns the math angle into Minecraft yaw, where 0 faces +Z. A
        // victim straight along +Z (xDiff 0, zDiff 5) gives atan2 = 90, so a yaw of 0.
        final float yaw = (float) (Math.atan2(zDiff, xDiff) * 180 / Math.PI) - (float) 90;
        final Vector directionVector = new Vector(yaw, pitch, 0);
        // Deviation of the attacker's yaw and pitch from that direction.
        final double angle = GeometryUtil.normalizeAngle(v2.getX() - directionVector.getX()), pitchAngle = GeometryUtil.normalizeAngle(v2.getY() - directionVector.getY());

        // Horizontal distance between attacker and victim.
        final double horizontalDistance = Math.abs(Math.sqrt(
                (victimPosition.getX() - attackerPosition.getX()) *
                (victimPosition.getX() - attackerPosition.getX()) +
                (victimPosition.getZ() - attackerPosition.getZ()) *
                (victimPosition.getZ() - attackerPosition.getZ())));
        // Together with horizontalDistance this weights the aim error by roughly the square of the
        // range. On level ground, 10 degrees of yaw error scores 10*3*3 = 90 at 3 blocks and 160
        // at 4 blocks.
        final double distance = attackerLocation.distance(victimLocation);

        // Yaw error weighted by horizontal distance and full distance.
        final double angleScore = angle * horizontalDistance * distance;

        // Pitch error weighted by the height difference and full distance.
        final double verticalScore = pitchAngle * Math.abs(victimLocation.getY() - attackerLocation.getY()) * distance;

        // Accumulate anyways.
        final double totalReachScore = Math.abs(angleScore) + Math.abs(verticalScore);

        // Read violation count and thresholds.
        final FileConfiguration configuration = Main.getConfiguration();
        // One is subtracted from the configured count, so a configured value of 5 runs commands
        // once the stored count reaches 4.
        final int violations = configuration.getInt(CheckType.REACH.configKeys[0]) - 1;
        final double threatThreshold = configuration.getDouble(CheckType.REACH.configKeys[1]);
        final double noteThreshold = configuration.getDouble(CheckType.REACH.configKeys[2]);
        final double warningThreshold = configuration.getDouble(CheckType.REACH.configKeys[3]);

        // Shared action chain runs every time
        final ConfigManager configManager = ViolationActions.handleViolation(attacker, CheckType.REACH);

        // In the lowest band, strictly between the warning and note thresholds, the hit gets only
        // a level 1 alert and is never cancelled.
        if (totalReachScore > warningThreshold)
        {
            if (totalReachScore < noteThreshold)
            {
                final CheckViolation alert = new CheckViolation(CheckType.REACH, attacker.getName(), 1,
                        String.valueOf((float) totalReachScore), 1);
                if (configManager.isVerbose())
                {
                    HackNotifier.sendInfo(alert, true);
                }
                else
                {
                    HackNotifier.sendInfo(alert, false);
                }
                return;
            }
        }
        // In the middle band, strictly between the note and threat thresholds, the hit is
        // cancelled if the handler's config is enabled, and a level 2 alert is sent.
        if (totalReachScore > noteThreshold)
        {
            if (totalReachScore < threatThreshold)
            {
                if (configManager.isEnabled()) e.setCancelled(true);
                final CheckViolation alert = new CheckViolation(CheckType.REACH, attacker.getName(), 2,
                        String.valueOf((float) totalReachScore), 1);
                if (configManager.isVerbose())
                {
                    HackNotifier.sendInfo(alert, true);
                }
                else
                {
                    HackNotifier.sendInfo(alert, false);
                }
                return;
            }
        }
        // A score exactly equal to a threshold fails the strict comparisons on both sides, so it
        // can reach this return without any alert.
        if (!(totalReachScore > threatThreshold)) return;
        if (configManager.isEnabled()) e.setCancelled(true);
        // The count is read after handleViolation has already run for this hit.
        final int PlayerVL = HackNotifier.findEntry(attacker).getHackValue(CheckType.REACH);
        // At or past the limit, commands run in place of the level 3 alert, so HackNotifier.sendInfo
        // is not called on this path.
        if (PlayerVL >= violations)
        {
            // if PlayerVL is greater than or equal to VL, run commands
            ActionRunner.run(new CheckViolation(CheckType.REACH, attacker.getName(), 3,
                    String.valueOf((float) totalReachScore), 1));
        }
        else
        {
            final CheckViolation alert = new CheckViolation(CheckType.REACH, attacker.getName(), 3,
                    String.valueOf((float) totalReachScore), 1);
            if (configManager.isVerbose())
            {
                HackNotifier.sendInfo(alert, true);
            }
            else
            {
                HackNotifier.sendInfo(alert, false);
            }
        }
    }
}
