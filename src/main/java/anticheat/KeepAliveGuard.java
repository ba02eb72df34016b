/*
 * Keeps per-player keep-alive state, a last-seen time per player and a list of pending players. At
 * load it registers a listener for client keep-alive packets that receives this guard. The static
 * accessors hand out both collections live.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.util.ArrayList;
import java.util.HashMap;

import nope.CheckType;
import nope.Main;

import org.bukkit.entity.Player;

public final class KeepAliveGuard extends ViolationActions {
    HashMap<Player, Long> lastSeen = new HashMap<Player, Long>();
    ArrayList<Player> pendingPlayers = new ArrayList<Player>();

    public KeepAliveGuard() {
        super(CheckType.KEEP_ALIVE_CHECK);
    }

    @Override
    public final void onLoad() {
        try {
            ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
            protocolManager.addPacketListener(new KeepAliveListener(this, Main.getPlugin(), PacketType.Play.Client.KEEP_ALIVE));
        } catch (Exception e) {
        }
    }

    static ArrayList getPendingPlayers(KeepAliveGuard guard) {
        return guard.pendingPlayers;
    }

    static HashMap getLastSeen(KeepAliveGuard guard) {
        return guard.lastSeen;
    }

}
