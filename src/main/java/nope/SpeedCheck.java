/*
 * Measures each player's horizontal movement between move events against an allowed distance, and
 * raises a per-player SPEED violation level by the excess. The allowed distance is built from walk
 * speed, ping, speed potion level and situational multipliers. Move events feed checkPlayer, which
 * keeps the previous snapshot per player in states. Velocity and damage events stamp times in
 * lastVelocity and lastHit, which checkPlayer reads as short grace windows. When the level passes
 * the configured minimum, the player is pulled back to the previous snapshot and the level is set
 * to a fraction of that minimum.
 */
package nope;

import anticheat.Check2;
import anticheat.ConfigManager;
import anticheat.PenaltyTask;
import anticheat.ViolationActions;

import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;
import java.util.HashMap;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.potion.PotionEffect;

public final class SpeedCheck extends ViolationActions
{
    public SpeedCheck()
    {
        super(CheckType.SPEED);
    }

    // Per-player movement state
    public class SpeedData implements Check2
    {
        /**
         * Height is forced to 0 here, so distances between two snapshots are horizontal only; the
         * real height is kept in y.
         */
        Location location;
        Material material;
        Material belowMaterial;
        Material aboveMaterial;
        /**
         * Used only to rebuild the rollback position with its real height.
         */
        double y;
        boolean blocking;
        boolean sneaking;
        /**
         * Filled from EdgeUtil.isOnEdge rather than from the player's own ground flag.
         */
        boolean onGround;
        boolean inWater;
        boolean sprinting;
        private SpeedCheck owner;

        SpeedData(SpeedCheck owner)
        {

        }

        public SpeedData()
        {

        }

        @Override public int readAction(PacketContainer pc)
        {
            return pc.getIntegers().read(1);
        }

    }


    /**
     * Players seen dead; checkPlayer skips the first move after they are alive again.
     */
    private ArrayList<Player> deadPlayers = new ArrayList<>();
    /**
     * Millisecond time of each player's latest velocity change; entries older than 500 ms are
     * removed lazily in checkPlayer.
     */
    private HashMap<Player, Long> lastVelocity = new HashMap<>();
    /**
     * Millisecond time a player was last damaged by an entity; entries older than 400 ms are
     * removed lazily in checkPlayer.
     */
    private HashMap<Player, Long> lastHit = new HashMap<>();
    /**
     * Last accepted snapshot per player; it is replaced only after a real horizontal move or a
     * rollback.
     */
    private HashMap<Player, SpeedData> states = new HashMap<>();

    @Override
    public final void onPlayerMove(PlayerMoveEvent e) {
        // When disabled, nothing is measured and states is left as it was.
        if (!CheckType.SPEED.isEnabled()) return;
        checkPlayer(e.getPlayer());
    }

    // Opens the velocity window read in checkPlayer.
    @Override
    public final void onPlayerVelocity(PlayerVelocityEvent e) {
        // Overwrites any earlier time, so the window always counts from the latest velocity
        // change.
        lastVelocity.put(e.getPlayer(), System.currentTimeMillis());
    }

    // Opens the hit window of a player victim.
    @Override
    public final void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
        if (e.getEntity() instanceof Player) {
            // Non-player victims are ignored, and the attacker gets no window.
            lastHit.put((Player) e.getEntity(), System.currentTimeMillis());
        }
    }

    // Snapshot of the player: position without height, blocks at the feet, below and above, the
    // real height, blocking, sneaking, server-side ground and sprinting.
    private SpeedData createData(Player p) {
        SpeedData data = new SpeedData(this);
        // With height 0, distance() only sees X and Z: moving from (0,64,0) to (3,70,4) gives 5.
        data.location = new Location(p.getLocation().getWorld(), p.getLocation().getX(), 0.0, p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
        data.material = p.getLocation().getBlock().getType();
        data.belowMaterial = p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType();
        data.aboveMaterial = p.getLocation().getBlock().getRelative(BlockFace.UP).getType();
        data.y = p.getLocation().getY();
        data.blocking = p.isBlocking();
        data.sneaking = p.isSneaking();
        data.onGround = EdgeUtil.isOnEdge(p);
        data.sprinting = p.isSprinting();
        return data;
    }

    /**
     * Compares the distance moved since the last check with the expected speed
     * and raises the SPEED violation level accordingly.
     */
    private void checkPlayer(Player p) {
        // While dead the player is only recorded; the first call after respawn clears the entry
        // and returns, so the respawn jump is never measured.
        if (p.isDead()) {
            if (!deadPlayers.contains(p)) {
                deadPlayers.add(p);
            }
            return;
        } else if (deadPlayers.contains(p)) {
            deadPlayers.remove(p);
            return;
        }
        // The first call for a player, or in a new world, only stores a baseline snapshot. At least
        // two calls are needed before any distance can be measured.
        if (!states.containsKey(p) || states.get(p).location.getWorld() != p.getWorld()) {
            states.put(p, createData(p));
            return;
        }
        SpeedData oldData = states.get(p);
        SpeedData newData = createData(p);
        double dist = newData.location.distance(oldData.location);

        // Rollback target: the old horizontal position at the old real height.
        Location oldDataLoc = new Location(oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
        // Turning or purely vertical movement returns before states is updated, so the old
        // snapshot stays the baseline.
        if (dist == 0 || dist <= 0) {
            return;
        }
        // The baseline is advanced before the flying check, so flight still moves it forward.
        states.put(p, newData);
        if (p.isFlying()) {
            return;
        }
        double speedMultiplier = 0;
        for (PotionEffect s : p.getActivePotionEffects()) {
            if ("SPEED".equals(s.getType().getName())) {
                speedMultiplier = s.getAmplifier();
            }
        }
        speedMultiplier = speedMultiplier * Constants.speedPotionMultiplier;
        double ping = PingCheck.getPing(p),
                pingMultiplier;
        // Ping is capped at 250, so this bonus runs from 0 to 0.625; a ping of 100 gives 0.25.
        if (ping > 250) {
            pingMultiplier = 250 / (double) 400;
        } else {
            pingMultiplier = ping / (double) 400;
        }
        double walkSpeed = p.getWalkSpeed() + 0.016;
        // Example: walk speed 0.2 gives 0.216, plus a ping bonus of 0.25 and no potion, so
        // expected is 0.466 before multipliers.
        double expected = walkSpeed + pingMultiplier + speedMultiplier;
        // Labels go only into the violation report.
        String flags = "";
        // Sprint and jump apply if either snapshot qualifies; the later situations need both
        // snapshots to match.
        if (oldData.sprinting || newData.sprinting) {
            expected = expected * Constants.sprintMultiplier;
            if (flags.equals("")) {
                flags += "sprint";
            } else {
                flags += ", sprint";
            }
        }
        if (!oldData.onGround || !newData.onGround) {
            expected = expected * Constants.jumpMultiplier;
            if (flags.equals("")) {
                flags += "jump";
            } else {
                flags += ", jump";
            }
        }
        // Blocking is ignored on soul sand, so only the soul sand multiplier applies there.
        if (oldData.blocking && newData.blocking
                && oldData.material != Material.SOUL_SAND
                && newData.material != Material.SOUL_SAND) {
            expected = expected * Constants.blockMultiplier;
            if (flags.equals("")) {
                flags += "block";
            } else {
                flags += ", block";
            }
        }
        // Else-if chain: only the first match among soul sand, web at the feet, below or above,
        // and sneaking is applied.
        if (oldData.material == Material.SOUL_SAND && newData.material == Material.SOUL_SAND) {
            expected = expected * Constants.soulSandMultiplier;
            if (flags.equals("")) {
                flags += "soulsand";
            } else {
                flags += ", soulsand";
            }
        } else if (oldData.material == Material.WEB && newData.material == Material.WEB) {
            expected = expected * Constants.webMultiplier;
            if (flags.equals("")) {
                flags += "web";
            } else {
                flags += ", web";
            }
        } else if (oldData.belowMaterial == Material.WEB && newData.belowMaterial == Material.WEB) {
            expected = expected * Constants.webMultiplier;
            if (flags.equals("")) {
                flags += "web";
            } else {
                flags += ", web";
            }
        } else if (oldData.aboveMaterial == Material.WEB && newData.aboveMaterial == Material.WEB) {
            expected = expected * Constants.webMultiplier;
            if (flags.equals("")) {
                flags += "web";
            } else {
                flags += ", web";
            }
        } else if (oldData.sneaking && newData.sneaking) {
            expected = expected * Constants.sneakMultiplier;
            if (flags.equals("")) {
                flags += "sneak";
            } else {
                flags += ", sneak";
            }
        }
        // Stairs and slabs are found by name in the material's data type, checked below the feet
        // first. Slabs reuse the stairs multiplier, and only the first match applies.
        if (oldData.belowMaterial.getData().getTypeName().toLowerCase().contains("stairs") && newData.belowMaterial.getData().getTypeName().toLowerCase().contains("stairs")) {
            expected = expected * Constants.stairsMultiplier;
            if (flags.equals("")) {
                flags += "stairs";
            } else {
                flags += ", stairs";
            }
        } else if (oldData.material.getData().getTypeName().toLowerCase().contains("stairs") && newData.material.getData().getTypeName().toLowerCase().contains("stairs")) {
            expected = expected * Constants.stairsMultiplier;
            if (flags.equals("")) {
                flags += "stairs";
            } else {
                flags += ", stairs";
            }
        } else if (oldData.belowMaterial.getData().getTypeName().toLowerCase().contains("slab") && newData.belowMaterial.getData().getTypeName().toLowerCase().contains("slab")) {
            expected = expected * Constants.stairsMultiplier;
            if (flags.equals("")) {
                flags += "slab";
            } else {
                flags += ", slab";
            }
        } else if (oldData.material.getData().getTypeName().toLowerCase().contains("slab") && newData.material.getData().getTypeName().toLowerCase().contains("slab")) {
            expected = expected * Constants.stairsMultiplier;
            if (flags.equals("")) {
                flags += "slab";
            } else {
                flags += ", slab";
            }
        }
        // Velocity and hit are appended after this, so a report can read "normal, velocity".
        if (flags.equals("")) {
            flags += "normal";
        }
        if (lastVelocity.containsKey(p)) {
            // Grace window of 500 ms from the last velocity change.
            if (lastVelocity.get(p) + 500L < System.currentTimeMillis()) {
                lastVelocity.remove(p);
            } else {
                expected = expected * Constants.velocityMultiplier;
                if (flags.equals("")) {
                    flags += "velocity";
                } else {
                    flags += ", velocity";
                }
            }
        }
        if (lastHit.containsKey(p)) {
            // Grace window of 400 ms from the last hit.
            if (lastHit.get(p) + 400L < System.currentTimeMillis()) {
                lastHit.remove(p);
            } else {
                expected = expected * Constants.hitMultiplier;
                if (flags.equals("")) {
                    flags += "hit";
                } else {
                    flags += ", hit";
                }
            }
        }
        // Negative when the move is under the expected distance, so normal moves lower the level.
        // Example: dist 0.6, expected 0.466 and multiplier 10 give 1.34.
        double calc = (dist - expected)
                * Main.getConfiguration().getDouble("speed.values.violation.vl_multiplier");
        HackTracker stats = Main.playerStats.get(p);
        // restart the reset timer and add the new amount to the SPEED level
        Bukkit.getScheduler().cancelTask(stats.taskId);
        if (stats.values.containsKey("SPEED")) {
            stats.values.put("SPEED", stats.values.get("SPEED") + calc);
        } else {
            stats.values.put("SPEED", calc);
        }
        // The decay task starts after 140 ticks and then runs every tick. Cancelling the stored
        // task first keeps a single task in stats.taskId.
        stats.taskId = Bukkit.getScheduler().scheduleAsyncRepeatingTask(Main.getPlugin(), new PenaltyTask(stats), 140L, 1L);
        // Clamped at 0 so slow movement can't bank credit against later excess.
        if (Main.playerStats.get(p).getValue("SPEED") <= 0.0) {
            Main.playerStats.get(p).setValue("SPEED", 0.0);
        }
        // Strictly above min_vl; equal does not trigger.
        if ((Main.playerStats.get(p).getValue("SPEED"))
                > Main.getConfiguration().getDouble("speed.values.violation.min_vl")) {
            ConfigManager actInfo = ViolationActions.handleViolation(p, CheckType.SPEED);
            CheckViolation violation = new CheckViolation(CheckType.SPEED, p.getName(), -1, "flags:'" + flags + "' speed:'" + dist + "' expected:'" + expected + "'", 1);
            HackNotifier.sendInfo(violation, actInfo.isVerbose());
            if (actInfo.isEnabled()) {
                // Fall distance is saved and restored around the teleport, so the rollback doesn't
                // change fall damage.
                float fallDist = p.getFallDistance();
                p.teleport(oldDataLoc);
                p.setFallDistance(fallDist);
            }
            // Reset just below the threshold: min_vl 12 gives 10, so a further excess of just over
            // 2 triggers again.
            Main.playerStats.get(p).setValue("SPEED", Main.getConfiguration().getDouble("speed.values.violation.min_vl")
                    / 1.2);
            // The baseline is retaken after the teleport, so the next move is measured from the
            // rollback spot.
            newData = createData(p);
            states.put(p, newData);
        }
    }
}
