/*
 * Measures how closely a player's view direction matched the direction to the entities they hit.
 * On each damage event from a non-exempt player against a living entity, the first hit opens a
 * TrackingState, later hits append player location, target and target location, and once eight
 * samples exist the next hit turns them into an average angular error, broadcasts hit, swing and
 * accuracy lines and starts a fresh session. The synchronized damage and quit handlers share the
 * sessions and lastHitTimes maps, which quit clears for the leaving player.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.ArrayList;
import java.util.HashMap;

import nope.CheckType;
import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class KillAuraCheck extends ViolationActions {

    // ── per-player session ────────────────────────────────────────────────────
    HashMap<Player, TrackingState> sessions = new HashMap<>();

    // ── time at which a player's sample window was full ───────────────────────
    private HashMap<Player, Long> lastHitTimes = new HashMap<>();

    public KillAuraCheck() {
        super(CheckType.UNKNOWN);
    }

    @Override
    public final void onLoad() {
        // ProtocolLibrary routes client entity-use and arm-animation packets to
        // AttackPacketListener, which is given this check and the plugin.
        try {
            ProtocolLibrary.getProtocolManager().addPacketListener(new AttackPacketListener(this, Main.getPlugin(),
                    PacketType.Play.Client.USE_ENTITY, PacketType.Play.Client.ARM_ANIMATION));
        } catch (Exception e) {
            // registration failures are ignored
        }
    }

    @Override
    public final void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getPlayer().hasPermission(CheckType.KILL_AURA.permission) ||
                event.getAction() != Action.LEFT_CLICK_AIR && event.getAction() != Action.LEFT_CLICK_BLOCK ||
                !this.sessions.containsKey(event.getPlayer())) return;
    }


    @Override
    public final synchronized void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // When controlFlag is 0 the chain requires the check to be enabled, a living victim and a
        // player damager; the cast to Player below relies on that.
        int flag = ViolationActions.controlFlag;
        boolean passed = CheckType.KILL_AURA.isEnabled();
        if (flag == 0) {
            if (!passed) return;
            passed = event.getEntity() instanceof LivingEntity;
        }
        if (flag == 0) {
            if (!passed) return;
            passed = event.getDamager() instanceof Player;
        }
        if (!passed) return;
        Player player = (Player) event.getDamager();
        boolean condition = player.hasPermission(CheckType.KILL_AURA.permission);
        if (flag == 0) {
            if (condition) return;
            condition = this.sessions.containsKey(player);
        }
        // A player without a session gets an empty one and this hit is not sampled, so the first
        // recorded sample comes from the second hit.
        if (!condition) {
            this.sessions.put(player, new TrackingState(this, (byte) 0));
            return;
        }
        long now = System.currentTimeMillis();
        Object tracked = this.sessions.get(player).playerLocations;
        TrackingState session;
        // Eight samples trigger analysis: hit one opens the session, hits two to nine fill it, and
        // hit ten reaches the report; the time of that hit is stored in lastHitTimes.
        if (flag == 0 && ((ArrayList) tracked).size() >= 8) {
            this.lastHitTimes.put(player, now);
            session = this.sessions.get(player);
        } else {
            if (flag == 0) {
                tracked = this.sessions.get(player);
            }
            session = (TrackingState) tracked;
            if (flag == 0) {
                Entity target = event.getEntity();
                if (target == null) return;
                // The three lists are appended together so index i in each describes the same hit,
                // which the loop below depends on when it reads them by count - 1.
                session.entities.add(target);
                session.targetLocations.add(target.getLocation());
                session.playerLocations.add(player.getLocation());
                this.sessions.put(player, session);
                return;
            }
        }
        int count = 0;
        int totalDiff = 0;
        for (Location loc : session.playerLocations) {
            ++count;
            Entity target = session.entities.get(count - 1);
            float yaw = KillAuraCheck.computeYaw(loc, session.targetLocations.get(count - 1));
            float pitch = KillAuraCheck.computePitch(player, target, loc, session.targetLocations.get(count - 1));
            // Yaw error is wrapped into -180..180 before taking its absolute value: for view yaw
            // 350 and computed yaw 10, (340 % 360 + 540) % 360 - 180 gives -20, so 20 degrees; the
            // cast truncates the running total to an int at every step.
            totalDiff = (int) (totalDiff + (Math.abs(((loc.getYaw() - yaw) % 360.0f + 540.0f) % 360.0f - 180.0f) + Math.abs(loc.getPitch() - pitch)));
        }
        if (count != 0) {
            Bukkit.broadcastMessage(String.valueOf(KillAuraCheck.messages[0]) + session.hitCount);
            Bukkit.broadcastMessage(String.valueOf(KillAuraCheck.messages[3]) + session.swingCount);
            float difference = session.swingCount - session.hitCount;
            Bukkit.broadcastMessage(String.valueOf(KillAuraCheck.messages[1]) + difference);
            // totalDiff / count is integer division before widening, so 215 over 8 samples yields
            // 26, and accuracy becomes 100 - 2600 / 540, about 95.19.
            float average = totalDiff / count;
            float accuracy = 100.0f - average * 100.0f / 540.0f;
            Bukkit.broadcastMessage(String.valueOf(KillAuraCheck.messages[2]) + accuracy + "");
        }
        // Reaching the report always replaces the session, so each analysis covers a fresh set of
        // hits.
        session = new TrackingState(this, (byte) 0);
        this.sessions.put(player, session);
        return;
    }

    @Override
    public final synchronized void onPlayerQuit(PlayerQuitEvent event) {
        this.sessions.remove(event.getPlayer());
        this.lastHitTimes.remove(event.getPlayer());
    }

    // ── yaw: angle from player to entity on the horizontal plane ─────────────
    private static float computeYaw(Location from, Location to) {
        double deltaX = to.getX() - from.getX();
        double deltaZ = to.getZ() - from.getZ();
        // Follows the game's yaw convention where 0 faces +Z and 90 faces -X; -atan(dx/dz) covers
        // positive dz, and the two branches handle negative dz, e.g. dx 1, dz -1 gives -90 +
        // atan(-1) = -135 degrees.
        float result = (float)Math.toDegrees(-Math.atan(deltaX / deltaZ));
        if (deltaZ < 0.0 && deltaX < 0.0) {
            result = (float)(90.0 + Math.toDegrees(Math.atan(deltaZ / deltaX)));
        } else if (deltaZ < 0.0 && deltaX > 0.0) {
            result = (float)(-90.0 + Math.toDegrees(Math.atan(deltaZ / deltaX)));
        }
        return result;
    }

    // ── pitch: vertical angle from player to entity ──────────────────────────
    private static float computePitch(Player player, Entity entity, Location from, Location to) {
        double deltaX = to.getX() - from.getX();
        double deltaZ = to.getZ() - from.getZ();
        // Eye heights of both entities are scaled by 1/1.4 and added to the feet positions; the
        // cast assumes the stored target is a LivingEntity, which the damage handler checks when
        // controlFlag is 0.
        double height = to.getY()
                + ((LivingEntity)entity).getEyeHeight() / 1.4
                - from.getY()
                - player.getEyeHeight() / 1.4;
        // Pitch is negated because looking up is negative in the game; a target one block higher
        // at one block of horizontal distance gives -45 degrees.
        float pitch = (float)(-Math.toDegrees(Math.atan(height / Math.sqrt(deltaX * deltaX + deltaZ * deltaZ))));
        return pitch;
    }
    static HashMap getSessions(KillAuraCheck checker) {
        // Returns the live map itself, so callers in the package read and change the same sessions
        // this check uses.
        return checker.sessions;
    }

    /**
     * Label prefixes for the four broadcast lines, used at indexes 0, 3, 1 and 2 in reporting
     * order.
     */
    private static final String[] messages;

    // Decodes the message table from length-prefixed, XOR-masked chunks
    static {
        String[] decoded = new String[4];
        int decodedIndex = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0013';
        int position = -1;
        outer:
        while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                char[] buffer = chunk.toCharArray();
                int length = buffer.length;
                int index = 0;
                do {
                    int key;
                    // Each character is XORed with a key that cycles over seven positions, chosen
                    // by index % 7.
                    switch (index % 7) {
                        case 0:
                            key = 56;
                            break;
                        case 1:
                            key = 20;
                            break;
                        case 2:
                            key = 81;
                            break;
                        case 3:
                            key = 27;
                            break;
                        case 4:
                            key = 74;
                            break;
                        case 5:
                            key = 46;
                            break;
                        default:
                            key = 27;
                            break;
                    }
                    buffer[index] = (char) (buffer[index] ^ key);
                    index++;
                } while (index < length);
                String value = new String(buffer).intern();
                // Chunks of the first text are handled with phase -1, looping back through outer;
                // after it runs out, reading moves to a second text with phase 0, whose end
                // publishes decoded as messages.
                if (phase == 0) {
                    decoded[decodedIndex++] = value;
                    if ((position += chunkLength) >= encodedLength) {
                        messages = decoded;
                        break outer;
                    }
                    chunkLength = encoded.charAt(position);
                } else {
                    decoded[decodedIndex++] = value;
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                        continue outer;
                    }
                    encoded = "";
                    encodedLength = encoded.length();
                    chunkLength = '\n';
                    position = -1;
                }
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                phase = 0;
            }
        }
    }
}
