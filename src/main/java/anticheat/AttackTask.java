/*
 * On an attack packet, this checks that the hit lands on the entity tracked for the player and
 * throttles hits to one per configured interval. It then counts the hit in one of two counters,
 * tickCounts or hitCounts, whichever fits the player's target state. When a counter reaches the
 * configured limit it runs a violation and clears every per-player entry. All state lives in maps
 * reached through PlayerStore.getAimAssist(checker). The delayed TickCountResetTask and
 * PlayerRemovalTask share those maps and are given this task and the player.
 */
package anticheat;

import com.comphenix.protocol.PacketType.Play.Client;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction;

import nope.ActionRunner;
import nope.CheckType;
import nope.CheckViolation;
import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Handles an attack packet: checks the hit entity against the tracked one, rate-limits hits
 * and raises an alert once a player's counters pass the configured limit.
 */
final class AttackTask implements Runnable {
    /**
     * Filled by the static initializer; entry 0 and entry 1 serve as configuration keys for the
     * tick delays of the two tasks scheduled in run.
     */
    private static final String[] strings;
    
    /**
     * Exposed through getChecker so that code holding only this task can reach the store.
     */
    final PlayerStore checker;
    private final PacketEvent event;

    static {
        // Decodes the XOR-obfuscated string table; after the first chunk, each chunk is preceded by its length.
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // The first chunk has a fixed length of 29; every later chunk length is read from the char
        // just after the previous chunk, which the offset++ at the loop top then skips.
        int chunkLength = 29;
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                // The key cycles every seven chars and restarts at index 0 for each chunk.
                switch (index % 7) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 87;
                        break;
                    case 4:
                        key = 9;
                        break;
                    case 5:
                        key = 112;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // The loop ends once the offset passes the text, so the chunk count must equal the
            // array size of two.
            if (offset >= length) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
    }

    AttackTask(PlayerStore checker, PacketEvent event) {
        this.checker = checker;
        this.event = event;
    }

    @Override
    public final void run() {
        // The guards run in order: check enabled, packet type, attack action, bypass permission,
        // then op; any failure leaves all counters untouched.
        if (!CheckType.FAKE_PLAYER.isEnabled()) {
            return;
        }
        
        if (event.getPacketType() != Client.USE_ENTITY) {
            return;
        }
        
        PacketContainer packet = event.getPacket();
        
        EntityUseAction action = packet.getEntityUseActions().read(0);
        
        if (!action.equals(EntityUseAction.ATTACK)) {
            return;
        }
        
        Player player = event.getPlayer();
        
        if (player.hasPermission(CheckType.FAKE_PLAYER.permission)) {
            return;
        }

        if (player.isOp()) {
            return;
        }

        // The target entity id is the packet's first integer field.
        int entityId = event.getPacket().getIntegers().read(0);

        // A player with no tracked entity is ignored entirely until some other code adds one.
        if (!PlayerStore.getAimAssist(checker).movers.containsKey(player)) {
            return;
        }

        // Only hits on the tracked entity are counted
        if (PlayerStore.getAimAssist(checker).movers.get(player).getEntityId() != entityId) {
            return;
        }

        // The first hit only records its time. A later hit inside configKeys[0] ms of the last
        // counted hit is dropped without moving the timestamp; for example, with 100 ms and a last
        // hit at 1000, a hit at 1050 is dropped and one at 1100 counts.
        if (!PlayerStore.getAimAssist(checker).lastHit.containsKey(player)) {
            PlayerStore.getAimAssist(checker).lastHit.put(player, System.currentTimeMillis());
        } else {
            long lastHit = PlayerStore.getAimAssist(checker).lastHit.get(player);
            long now = System.currentTimeMillis();

            if (lastHit + Main.getConfiguration().getLong(CheckType.FAKE_PLAYER.configKeys[0]) > now) {
                return;
            }
            PlayerStore.getAimAssist(checker).lastHit.put(player, now);
        }

        // With no target recorded, the hit goes to tickCounts. The first one starts the count at 1
        // and schedules TickCountResetTask after the Bukkit tick delay read via strings[0].
        if (!PlayerStore.getAimAssist(checker).targets.containsKey(player)) {

            if (!PlayerStore.getAimAssist(checker).tickCounts.containsKey(player)) {
                PlayerStore.getAimAssist(checker).tickCounts.put(player, 1);
                Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new TickCountResetTask(this, player), Main.getConfiguration().getLong(AttackTask.strings[0]));
            } else {
                PlayerStore.getAimAssist(checker).tickCounts.put(player, PlayerStore.getAimAssist(checker).tickCounts.get(player) + 1);

                int tickCount = PlayerStore.getAimAssist(checker).tickCounts.get(player);

                // The test count > limit - 1 fires when the count reaches the limit, so with a
                // limit of 5 the fifth counted hit flags.
                if (tickCount > Main.getConfiguration().getInt(CheckType.FAKE_PLAYER.configKeys[1]) - 1) {

                    // The violation text is configKeys[2], then the count, then configKeys[3].
                    ActionRunner.run(new CheckViolation(CheckType.FAKE_PLAYER, player.getName(), 3, CheckType.FAKE_PLAYER.configKeys[2] + PlayerStore.getAimAssist(checker).tickCounts.get(player) + CheckType.FAKE_PLAYER.configKeys[3], -1));

                    // All five maps lose this player, so the next attack returns at the movers
                    // check until the player is tracked again.
                    if (PlayerStore.getAimAssist(checker).tickCounts.containsKey(player)) {
                        PlayerStore.getAimAssist(checker).tickCounts.remove(player);
                    }

                    if (PlayerStore.getAimAssist(checker).movers.containsKey(player)) {
                        PlayerStore.getAimAssist(checker).movers.remove(player);
                    }

                    if (PlayerStore.getAimAssist(checker).targets.containsKey(player)) {
                        PlayerStore.getAimAssist(checker).targets.remove(player);
                    }

                    if (PlayerStore.getAimAssist(checker).aimTargets.containsKey(player)) {
                        PlayerStore.getAimAssist(checker).aimTargets.remove(player);
                    }

                    if (PlayerStore.getAimAssist(checker).hitCounts.containsKey(player)) {
                        PlayerStore.getAimAssist(checker).hitCounts.remove(player);
                    }
                }
            }
        }

        // A recorded target is used up by this hit. The first such hit starts hitCounts at 1,
        // schedules PlayerRemovalTask with the delay read via strings[1], and returns so the same
        // hit is not counted twice.
        if (PlayerStore.getAimAssist(checker).targets.containsKey(player)) {
            PlayerStore.getAimAssist(checker).targets.remove(player);
            PlayerStore.getAimAssist(checker).aimTargets.remove(player);

            if (!PlayerStore.getAimAssist(checker).hitCounts.containsKey(player)) {
                PlayerStore.getAimAssist(checker).hitCounts.put(player, 1);
                Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new PlayerRemovalTask(this, player), Main.getConfiguration().getLong(AttackTask.strings[1]));
                return;
            }
        }

        // A hit that found no target can still raise hitCounts here if an earlier targeted hit
        // started that count.
        if (!PlayerStore.getAimAssist(checker).hitCounts.containsKey(player)) {
            return;
        }

        PlayerStore.getAimAssist(checker).hitCounts.put(player, PlayerStore.getAimAssist(checker).hitCounts.get(player) + 1);

        int hitCount = PlayerStore.getAimAssist(checker).hitCounts.get(player);

        // This uses the same limit as tickCounts, configKeys[1], so the hit that makes the count
        // equal to it flags.
        if (hitCount > Main.getConfiguration().getInt(CheckType.FAKE_PLAYER.configKeys[1]) - 1) {

            ActionRunner.run(new CheckViolation(CheckType.FAKE_PLAYER, player.getName(), 3, CheckType.FAKE_PLAYER.configKeys[2] + PlayerStore.getAimAssist(checker).hitCounts.get(player) + CheckType.FAKE_PLAYER.configKeys[3], -1));

            if (PlayerStore.getAimAssist(checker).tickCounts.containsKey(player)) {
                PlayerStore.getAimAssist(checker).tickCounts.remove(player);
            }

            if (PlayerStore.getAimAssist(checker).movers.containsKey(player)) {
                PlayerStore.getAimAssist(checker).movers.remove(player);
            }

            if (PlayerStore.getAimAssist(checker).targets.containsKey(player)) {
                PlayerStore.getAimAssist(checker).targets.remove(player);
            }

            if (PlayerStore.getAimAssist(checker).aimTargets.containsKey(player)) {
                PlayerStore.getAimAssist(checker).aimTargets.remove(player);
            }

            if (PlayerStore.getAimAssist(checker).hitCounts.containsKey(player)) {
                PlayerStore.getAimAssist(checker).hitCounts.remove(player);
            }
        }
    }

    /**
     * Returns the store held by the given task.
     */
    static PlayerStore getChecker(AttackTask task) {
        PlayerStore playerStore;

        playerStore = task.checker;

        return playerStore;
    }

}
