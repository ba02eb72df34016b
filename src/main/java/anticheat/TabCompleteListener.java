/*
 * Registers, in onLoad, a ProtocolLib listener on incoming tab-complete packets under the exploit
 * check type, and holds a concurrent per-player map of ActionRunner values for that listener to
 * use.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.util.concurrent.ConcurrentHashMap;

import nope.ActionRunner;
import nope.CheckType;
import nope.Main;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class TabCompleteListener extends ViolationActions {
    /**
     * A concurrent map because packet listeners can run off the main server thread.
     */
    ConcurrentHashMap<Player, ActionRunner> playerData = new ConcurrentHashMap<>();

    public TabCompleteListener() {
        super(CheckType.EXPLOIT);
    }

    @Override
    public final void onLoad() {
        try {
            ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
            Plugin plugin = Main.getPlugin();
            PacketRateListener listener = new PacketRateListener(this, plugin, PacketType.Play.Client.TAB_COMPLETE);
            protocolManager.addPacketListener(listener);
        } catch (Exception ignored) {
        }

    }

    /**
     * Returns the live map itself as a raw type, so callers get unchecked access to the same
     * entries.
     */
    static ConcurrentHashMap getPlayerData(TabCompleteListener listener) {
        return listener.playerData;
    }
}
