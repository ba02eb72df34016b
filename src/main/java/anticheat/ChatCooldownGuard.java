/*
 * Rate-limits chat messages and commands per player. Each event compares the current time with the
 * player's last accepted chat or command time plus a configured cooldown. A message inside that
 * window goes to handleViolation, whose result decides whether the event is cancelled and whether
 * the alert is sent verbose. Accepted messages refresh the stored time and flagged ones do not.
 * Quitting clears both records, and players holding the check's permission, or anyone while the
 * check is disabled, are skipped.
 */
package anticheat;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;
import nope.Main;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class ChatCooldownGuard extends ViolationActions {
    public ChatCooldownGuard() {
        super(CheckType.CHAT_CHECK);
    }
    /**
     * Concurrent map because chat events arrive on asynchronous threads, while command times sit
     * in a plain HashMap.
     */
    private ConcurrentHashMap<Player, Long> lastChatTimes = new ConcurrentHashMap<Player, Long>();
    private HashMap<Player, Long> lastCommandTimes = new HashMap<Player, Long>();

    @Override
    public final void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        if (!CheckType.CHAT_CHECK.isEnabled()) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission(CheckType.CHAT_CHECK.permission)) {
            return;
        }
        if (this.lastChatTimes.containsKey(player)) {
            long currentTime = System.currentTimeMillis();
            // configKeys[0] holds the chat cooldown in milliseconds. Example with a last time of
            // 1000 and a cooldown of 500: at 1300, 1500 > 1300 is a violation; at 1600 the message
            // is accepted and 1600 is stored.
            if (this.lastChatTimes.get(player) + Main.getConfiguration().getLong(CheckType.CHAT_CHECK.configKeys[0]) > currentTime) {
                // The stored time stays unchanged on a violation, so continued spam is measured
                // from the last accepted message.
                ConfigManager result = ViolationActions.handleViolation(player, CheckType.CHAT_CHECK);
                if (result.isEnabled()) {
                    event.setCancelled(true);
                }
                CheckViolation alert = new CheckViolation(CheckType.CHAT_CHECK, player.getName(), -1, null, 1);
                if (result.isVerbose()) {
                    HackNotifier.sendInfo(alert, true);
                    return;
                }
                HackNotifier.sendInfo(alert, false);
                return;
            }
            // Outside the window the message is accepted and starts a new window.
            this.lastChatTimes.put(player, System.currentTimeMillis());
            return;
        }
        // A player's first message is never flagged; it only records the time.
        this.lastChatTimes.put(player, System.currentTimeMillis());
    }

    @Override
    public final void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        int flag = ViolationActions.controlFlag;
        if (!CheckType.CHAT_CHECK.isEnabled()) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission(CheckType.CHAT_CHECK.permission)) {
            return;
        }
        // The cooldown test runs only when controlFlag is 0; with any other value the command is
        // just timestamped.
        if (flag == 0 && this.lastCommandTimes.containsKey(player)) {
            long currentTime = System.currentTimeMillis();
            // configKeys[1] is the command cooldown, checked the same way as chat.
            if (this.lastCommandTimes.get(player) + Main.getConfiguration().getLong(CheckType.CHAT_CHECK.configKeys[1]) > currentTime) {
                ConfigManager result = ViolationActions.handleViolation(player, CheckType.CHAT_CHECK);
                if (result.isEnabled()) {
                    event.setCancelled(true);
                }
                CheckViolation alert = new CheckViolation(CheckType.CHAT_CHECK, player.getName(), -1, null, 1);
                if (result.isVerbose()) {
                    HackNotifier.sendInfo(alert, true);
                    return;
                }
                HackNotifier.sendInfo(alert, false);
                return;
            }
            this.lastCommandTimes.put(player, System.currentTimeMillis());
            return;
        }
        this.lastCommandTimes.put(player, System.currentTimeMillis());
    }

    @Override
    public final void onPlayerQuit(PlayerQuitEvent event) {
        // Both entries go, so rejoining players start with no cooldown and the maps keep no quit
        // Player objects.
        this.lastChatTimes.remove(event.getPlayer());
        this.lastCommandTimes.remove(event.getPlayer());
    }

}
