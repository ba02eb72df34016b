/*
 * Counts the packets each player sends within a time window and reports an exploit violation once
 * the count passes a configured limit. The per-player counters live in the playerData map of the
 * TabCompleteListener passed in, so that listener and this one share the same counter state. Each
 * received packet either starts a counter, restarts an expired window, or is checked against the
 * limit. When the limit is passed, the packet may also be cancelled.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import nope.ActionRunner;
import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;
import nope.Main;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class PacketRateListener extends PacketAdapter {

    private TabCompleteListener tracker;

    private static final String[] configKeys;
    // Decodes the config keys: each chunk is XOR-ed with a 7-char key, the first chunk is 38 chars
    // long and every following chunk is prefixed by a char holding its length.
    static {
        final String $encKeys = "";
        final int $encLen = $encKeys.length();
        String[] $out = new String[3];
        int $oi = 0;
        int $chunk = 38;
        int $i = -1;
        while (true) {
            char[] $b = $encKeys.substring(++$i, $i + $chunk).toCharArray();
            for (int $j = 0; $j < $b.length; $j++) {
                char $kc = switch ($j % 7) {
                    case 0 -> (char) 65;
                    case 1 -> (char) 42;
                    case 2 -> (char) 62;
                    case 3 -> (char) 65;
                    case 4 -> (char) 49;
                    case 5 -> (char) 4;
                    default -> (char) 72;
                };
                $b[$j] = (char) ($b[$j] ^ $kc);
            }
            $out[$oi++] = new String($b).intern();
            if (($i += $chunk) >= $encLen)
                break;
            $chunk = $encKeys.charAt($i);
        }
        configKeys = $out;
    }

    /**
     * The packet types given here decide which incoming packets reach onPacketReceiving.
     */
    PacketRateListener(TabCompleteListener tracker, Plugin plugin, PacketType... types) {
        super(plugin, types);
        this.tracker = tracker;
    }

    @Override
    public final void onPacketReceiving(PacketEvent event) {
        CheckType settings = CheckType.EXPLOIT;
        // Nothing is counted while the exploit check has no permission set or is disabled.
        if (settings.permission == null || !settings.isEnabled())
            return;

        Player player = event.getPlayer();

        if (player == null)
            return;

        // A player's first packet creates a counter at 1 and returns without being checked against
        // the limit.
        if (!tracker.playerData.containsKey(player)) {
            ActionRunner counter = new ActionRunner();
            counter.packetCount = 1;
            counter.time = System.currentTimeMillis();
            tracker.playerData.put(player, counter);
            return;
        }

        ActionRunner counter = tracker.playerData.get(player);
        counter.packetCount++;
        tracker.playerData.put(player, counter);

        long currentTime = System.currentTimeMillis();
        // The configured value is added to a currentTimeMillis stamp, so it acts as a window
        // length in milliseconds. For example, with the window starting at 1000 and a length of
        // 500, a packet at 1600 restarts the count at 1.
        if ((counter.time + Main.getConfiguration().getLong(configKeys[2])) < currentTime) {
            counter.packetCount = 1;
            counter.time = System.currentTimeMillis();
            tracker.playerData.put(player, counter);
            return;
        }

        // With a limit of 3, the fourth packet in a window triggers this branch. Every later
        // packet in the same window triggers it again, because the count is not reset here.
        if (counter.packetCount > Main.getConfiguration().getInt(configKeys[0])) {
            ConfigManager result = ViolationActions.handleViolation(player, CheckType.EXPLOIT);
            HackNotifier.sendInfo(new CheckViolation(CheckType.EXPLOIT, player.getName(), -1, configKeys[1], 1), result.isVerbose());

            // The packet is cancelled only when the returned result is enabled; otherwise the
            // notification is still sent and the packet goes through.
            if (result.isEnabled())
                event.setCancelled(true);
        }
    }
}
