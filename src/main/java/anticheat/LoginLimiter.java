/*
 * Holds per-instance login throttling state: attempt and blocked counters, the last attempt time,
 * the window start and a block-until deadline, plus three configuration values read once in the
 * constructor. A ProtocolLib listener for the login-start packet is registered in onLoad and given
 * this instance. That listener reads and updates the state only through the static accessor
 * methods, which take the limiter as an argument. Nothing in this class itself changes the
 * counters after construction.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import nope.CheckType;
import nope.Main;

import org.bukkit.plugin.Plugin;

public final class LoginLimiter extends ViolationActions {
    int blockedCount;
    int attemptCount;
    boolean blocked;
    boolean enabled;
    int maxAttempts;
    long lastAttempt = 0L;
    long blockUntil;
    long timeoutMillis;
    long windowStart = 0L;

    /**
     * Three configuration paths, filled in by the static initializer before any constructor reads
     * them.
     */
    private static final String[] configPaths;

    static {
        String[] strings = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int segmentLength = 25;
        int offset = -1;

        // Each pass takes a segment of the encoded text, transforms its characters, stores the
        // result and then advances past it; the loop ends once the offset reaches the text's end.
        while (true) {
            ++offset;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            // each character is XOR-ed with a repeating 7-value key
            do {
                chars[pos] = (char) (chars[pos] ^ (pos % 7 == 0 ? 46 : (pos % 7 == 1 ? 47
                        : (pos % 7 == 2 ? 90 : (pos % 7 == 3 ? 60 : (pos % 7 == 4 ? 89
                                : (pos % 7 == 5 ? 98 : 96)))))));
                ++pos;
            } while (pos < chars.length);

            strings[count++] = new String(chars).intern();
            // After the segment, the character at the new offset holds the next segment's length,
            // and the ++offset at the top of the loop steps past it.
            if ((offset += segmentLength) >= encodedLength) {
                configPaths = strings;
                break;
            }

            segmentLength = encoded.charAt(offset);
        }

    }

    /**
     * Configuration is read once here, so later changes to these values do not reach an existing
     * instance; index 2 is the timeout, 1 the attempt limit and 0 the enabled flag.
     */
    public LoginLimiter() {
        super(CheckType.BOT_ATTACK);
        this.timeoutMillis = Main.getConfiguration().getLong(configPaths[2]);
        this.maxAttempts = Main.getConfiguration().getInt(configPaths[1]);
        this.enabled = Main.getConfiguration().getBoolean(configPaths[0]);
        this.attemptCount = 0;
        this.windowStart = 0L;
        this.blockedCount = 0;
        this.blocked = false;
        this.blockUntil = 0L;
    }

    @Override
    public final void onLoad() {
        try {
            ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
            Plugin plugin = Main.getPlugin();
            // This instance is passed to the listener so it can reach the state through the
            // accessors below; failures are printed and not rethrown.
            ThrottlePacketListener listener = new ThrottlePacketListener(this, plugin, PacketType.Login.Client.START);
            protocolManager.addPacketListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These static accessors exist so the listener can read and write the package-private fields
     * through a limiter reference; they do no checking or synchronization of their own.
     */
    static int getAttemptCount(LoginLimiter limiter) {
        return limiter.attemptCount;
    }

    static void setAttemptCount(LoginLimiter limiter, int attemptCount) {
        limiter.attemptCount = attemptCount;
    }

    static int getBlockedCount(LoginLimiter limiter) {
        return limiter.blockedCount;
    }

    static void setBlockedCount(LoginLimiter limiter, int blockedCount) {
        limiter.blockedCount = blockedCount;
    }

    static long getLastAttempt(LoginLimiter limiter) {
        return limiter.lastAttempt;
    }

    static long getTimeoutMillis(LoginLimiter limiter) {
        return limiter.timeoutMillis;
    }

    static void setLastAttempt(LoginLimiter limiter, long lastAttempt) {
        limiter.lastAttempt = lastAttempt;
    }

    static long getWindowStart(LoginLimiter limiter) {
        return limiter.windowStart;
    }

    static void setWindowStart(LoginLimiter limiter, long windowStart) {
        limiter.windowStart = windowStart;
    }

    static boolean isBlocked(LoginLimiter limiter) {
        return limiter.blocked;
    }

    static int getMaxAttempts(LoginLimiter limiter) {
        return limiter.maxAttempts;
    }

    static void setBlockUntil(LoginLimiter limiter, long blockUntil) {
        limiter.blockUntil = blockUntil;
    }

    static void setBlocked(LoginLimiter limiter, boolean blocked) {
        limiter.blocked = blocked;
    }

    static long getBlockUntil(LoginLimiter limiter) {
        return limiter.blockUntil;
    }

    static boolean isEnabled(LoginLimiter limiter) {
        return limiter.enabled;
    }
}
