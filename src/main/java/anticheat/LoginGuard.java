/*
 * Guards against bursts of logins by counting pre-login attempts in a time window and, once a
 * window's count reaches a configured threshold, rejecting the next login and switching into a
 * locked state. While locked, the join, kick and quit handlers blank the server's messages for
 * those events. A ProtocolLib listener for the login-start packet is registered in onLoad and
 * receives this instance. The pre-login handler is synchronized because it runs off the main
 * thread and mutates the shared counters, name list and timestamps.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.util.ArrayList;

import nope.CheckType;
import nope.HackNotifier;
import nope.Main;
import nope.Messages;

import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public final class LoginGuard extends ViolationActions {
    int failCount = 0;
    private ArrayList<String> loginNames;
    long lockStart = 0L;

    /**
     * Set only by the pre-login handler when the threshold is hit, and nothing in this class sets
     * it back to false.
     */
    public boolean locked = false;
    int loginCount = 0;
    long windowStart = 0L;


    public LoginGuard() {
        super(CheckType.BOT_ATTACK);
        this.loginNames = new ArrayList<>();
    }

    @Override
    public final void onLoad() {
        try {
            ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
            Plugin plugin = Main.getPlugin();
            // The listener receives this guard so it can share its state; a registration failure
            // is only printed, leaving the event handlers active.
            LoginStartListener listener = new LoginStartListener(this, plugin, PacketType.Login.Client.START);
            protocolManager.addPacketListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onPlayerJoin(PlayerJoinEvent event) {
        // Blanking the message rather than cancelling the event keeps joins working while
        // suppressing chat output during a lock.
        if (this.locked) {
            event.setJoinMessage("");
        }

    }

    @Override
    public final void onPlayerKick(PlayerKickEvent event) {
        if (this.locked) {
            event.setLeaveMessage("");
        }

    }

    @Override
    public final void onPlayerQuit(PlayerQuitEvent event) {
        if (this.locked) {
            event.setQuitMessage("");
        }

    }

    @Override
    public final synchronized void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
        // With the flag at zero, the check runs only when enabled and unlocked; with any other
        // flag value it proceeds only when the check is disabled, and then only the name list is
        // cleared.
        int flag = ViolationActions.controlFlag;
        boolean enabled = CheckType.BOT_ATTACK.isEnabled();
        if (flag == 0) {
            if (!enabled || this.locked) {
                return;
            }
        } else if (enabled) {
            return;
        }

        // The configured value is added to a millisecond timestamp, so it is read as the window
        // length in milliseconds.
        long windowEnd = this.windowStart + Main.getConfiguration().getLong(CheckType.BOT_ATTACK.configKeys[1]);
        long now = System.currentTimeMillis();
        if (flag == 0) {
            // Because windowStart starts at 0, the first login ever falls past the window and only
            // opens a new one without being counted.
            if (windowEnd >= now) {
                // still inside the current window: only count the attempt
                this.loginCount++;
                this.loginNames.add(event.getName());
                return;
            }
            this.windowStart = System.currentTimeMillis();
        }

        // the window has elapsed: check the attempts counted during it
        if (flag == 0) {
            // Example: a 1000 ms window and a threshold of 5; five logins within the window are
            // allowed and counted, then the first login after it sees 5 >= 5, is rejected and
            // locks the guard.
            if (this.loginCount >= Main.getConfiguration().getInt(CheckType.BOT_ATTACK.configKeys[2])) {
                event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, Messages.tag + CheckType.BOT_ATTACK.configKeys[3]);
                this.loginCount = 0;
                this.loginNames.clear();
                this.locked = true;
                this.windowStart = System.currentTimeMillis();
                this.lockStart = System.currentTimeMillis();
                this.failCount = 0;
                String alertMessage = CheckType.BOT_ATTACK.configKeys[4];
                HackNotifier.broadcast(alertMessage);
                return;
            }
            this.loginCount = 0;
        }

        // Reached when the window closed below the threshold or when the flag is nonzero, so
        // recorded names never outlive their window.
        this.loginNames.clear();
    }

}
