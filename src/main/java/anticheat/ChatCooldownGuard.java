package anticheat;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public final class ChatCooldownGuard extends ViolationActions {
    public ChatCooldownGuard() {
        super(Check.CHAT_CHECK);
    }
    private HashMap<Player, Long> lastChatTimes = new HashMap<Player, Long>();
    private HashMap<Player, Long> lastCommandTimes = new HashMap<Player, Long>();

    @Override
    public final void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        if (!Check.CHAT_CHECK.isActive()) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission(Check.CHAT_CHECK.permission)) {
            return;
        }
        if (this.lastChatTimes.containsKey(player)) {
            long currentTime = System.currentTimeMillis();
            if (this.lastChatTimes.get(player) + PluginHolder.getPluginConfig().getLong(Check.CHAT_CHECK.coolDownPaths[0]) > currentTime) {
                CheckResult result = ViolationActions.handleViolation(player, Check.CHAT_CHECK);
                if (result.isEnabled()) {
                    event.setCancelled(true);
                }
                Alert alert = new Alert(Check.CHAT_CHECK, player.getName(), -1, null, 1);
                if (result.isFlagged()) {
                    PlayerAlerts.alert(alert, true);
                    return;
                }
                PlayerAlerts.alert(alert, false);
                return;
            }
            this.lastChatTimes.put(player, System.currentTimeMillis());
            return;
        }
        this.lastChatTimes.put(player, System.currentTimeMillis());
    }

    @Override
    public final void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        int flag = Check.flagValue;
        if (!Check.CHAT_CHECK.isActive()) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission(Check.CHAT_CHECK.permission)) {
            return;
        }
        if (flag == 0 && this.lastCommandTimes.containsKey(player)) {
            long currentTime = System.currentTimeMillis();
            if (this.lastCommandTimes.get(player) + PluginHolder.getPluginConfig().getLong(Check.CHAT_CHECK.coolDownPaths[1]) > currentTime) {
                CheckResult result = ViolationActions.handleViolation(player, Check.CHAT_CHECK);
                if (result.isEnabled()) {
                    event.setCancelled(true);
                }
                Alert alert = new Alert(Check.CHAT_CHECK, player.getName(), -1, null, 1);
                if (result.isFlagged()) {
                    PlayerAlerts.alert(alert, true);
                    return;
                }
                PlayerAlerts.alert(alert, false);
                return;
            }
            this.lastCommandTimes.put(player, System.currentTimeMillis());
            return;
        }
        this.lastCommandTimes.put(player, System.currentTimeMillis());
    }

}
