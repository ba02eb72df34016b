/*
 * Watches incoming packets of the registered types and acts on players whose measured ping is too
 * high, unless the check is disabled or the player holds its permission or is an operator.
 * Recently dead players are exempted through two collections in the shared KeepAliveGuard:
 * pendingPlayers marks a death, and lastSeen holds the time the exemption ends. Two thresholds are
 * read from the configuration under keys from the string table: one raises a violation, and the
 * other schedules an asynchronous PingKickTask.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import nope.CheckType;
import nope.Main;
import nope.PingCheck;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class KeepAliveListener
        extends PacketAdapter {
    
    private KeepAliveGuard state;
    /**
     * Configuration keys used by onPacketReceiving, filled once by the static initializer.
     */
    private static final String[] strings;

    // Decodes the packed string table: each chunk is XORed with a 7-byte key.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk length is fixed, and each later length is read from the character
        // that follows the previous chunk.
        char chunkLength = '\u0016';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0: {
                        key = 62;
                        break;
                    }
                    case 1: {
                        key = 10;
                        break;
                    }
                    case 2: {
                        key = 26;
                        break;
                    }
                    case 3: {
                        key = 89;
                        break;
                    }
                    case 4: {
                        key = 108;
                        break;
                    }
                    case 5: {
                        key = 23;
                        break;
                    }
                    default: {
                        key = 40;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
    }

    KeepAliveListener(KeepAliveGuard guard, Plugin plugin, PacketType ... types) {
        super(plugin, types);
        this.state = guard;
    }

    @Override
    public final void onPacketReceiving(PacketEvent packetEvent) {
        if (!CheckType.KEEP_ALIVE_CHECK.isEnabled()) {
            return;
        }
        Player player = packetEvent.getPlayer();
        if (player.hasPermission(CheckType.KEEP_ALIVE_CHECK.permission)) {
            return;
        }
        if (player.isOp()) {
            return;
        }
        // Players who died stay exempt until ten seconds after they are seen alive again.
        if (player.isDead() && !this.state.pendingPlayers.contains(player)) {
            this.state.pendingPlayers.add(player);
        }
        if (!player.isDead() && this.state.pendingPlayers.contains(player)) {
            // lastSeen stores a deadline, not a time seen: the first packet after respawn sets now
            // + 10000 ms, and the first packet after that deadline clears both entries, so the
            // exemption lasts at least ten seconds and ends only when a packet arrives.
            if (!this.state.lastSeen.containsKey(player)) {
                this.state.lastSeen.put(player, System.currentTimeMillis() + 10000L);
            } else if (this.state.lastSeen.get(player) < System.currentTimeMillis()) {
                if (this.state.pendingPlayers.contains(player)) {
                    this.state.pendingPlayers.remove(player);
                }
                if (this.state.lastSeen.containsKey(player)) {
                    this.state.lastSeen.remove(player);
                }
            }
        }
        if (player.isDead()) {
            return;
        }
        if (this.state.pendingPlayers.contains(player)) {
            return;
        }
        // A player still counting down has a lastSeen entry, so this returns, while the packet
        // that cleared both entries falls through to the ping test.
        if (this.state.lastSeen.containsKey(player)) {
            return;
        }
        int ping = PingCheck.getPing(player);
        // Ping is fetched again before each threshold and the two tests are independent, so one
        // packet can both flag a violation and schedule a kick.
        if (ping >= Main.getConfiguration().getInt(strings[1])) {
            ViolationActions.handleViolation(player, CheckType.KEEP_ALIVE_CHECK);
        }
        ping = PingCheck.getPing(player);
        if (ping >= Main.getConfiguration().getInt(strings[0])) {
            Bukkit.getScheduler().runTaskAsynchronously(Main.getPlugin(), new PingKickTask(this, player));
        }
    }
}
