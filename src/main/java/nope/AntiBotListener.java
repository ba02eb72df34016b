/*
 * Counts incoming login packets in counters shared on a BotAttack object and marks an attack when
 * joins within its interval exceed its limit. During an attack it cancels logins from names not on
 * the allow list and broadcasts joins per second.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.plugin.Plugin;

final class AntiBotListener extends PacketAdapter {
    private BotAttack antiBot;

    AntiBotListener(BotAttack antiBot, Plugin p, PacketType... t) {
        super(p, t);
        this.antiBot = antiBot;
    }

    @Override
    public final void onPacketReceiving(PacketEvent e) {
        if (!CheckType.BOT_ATTACK.isEnabled()) return;
        // The counters go up before the interval check, so the packet that triggers a reset leaves
        // joinCount at zero.
        antiBot.joinCount++;
        antiBot.joinsPerSecond++;
        // Reset the join counter once the configured interval has passed
        if (antiBot.intervalStart + antiBot.interval < System.currentTimeMillis()) {
            antiBot.intervalStart = System.currentTimeMillis();
            antiBot.joinCount = 0;
        }
        // Report joins per second while an attack is ongoing
        if (antiBot.lastSecond + 1000L < System.currentTimeMillis()) {
            antiBot.lastSecond = System.currentTimeMillis();
            if (antiBot.underAttack) {
                HackNotifier.broadcast(String.valueOf(antiBot.joinsPerSecond) + CheckType.BOT_ATTACK.configKeys[0]);
            }
            antiBot.joinsPerSecond = 0;
        }
        // Strictly greater: with joinLimit 5 the sixth join in an interval starts an attack, and
        // each later one moves lastAttackTime forward.
        if (antiBot.joinCount > antiBot.joinLimit) {
            antiBot.lastAttackTime = System.currentTimeMillis();
            if (!antiBot.underAttack) {
                antiBot.underAttack = true;
                HackNotifier.broadcast(CheckType.BOT_ATTACK.configKeys[4]);
            }
        } else if (antiBot.lastAttackTime + 3000L < System.currentTimeMillis()) {
            // This runs only when a packet arrives, so the flag stays set until a packet comes
            // more than 3000 ms after the last over-limit join.
            antiBot.underAttack = false;
        }
        // During an attack only whitelisted names may log in
        if (antiBot.underAttack) {
            String name = e.getPacket().getGameProfiles().read(0).getName();
            if (!Main.allowList.playerNames.contains(name)) e.setCancelled(true);
        }
    }
}
