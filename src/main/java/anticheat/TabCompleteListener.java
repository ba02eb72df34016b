package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.util.HashMap;

import org.bukkit.entity.Player;

public final class TabCompleteListener extends ViolationActions {
    HashMap<Player, TabCompleteData> playerData = new HashMap<>();

    public TabCompleteListener() {
        super(Settings.TAB_COMPLETE);
    }

    @Override
    public final void onLoad() {
        try {
            ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
            PluginMain plugin = PluginMain.getPluginInstance();
            PacketRateListener listener = new PacketRateListener(this, plugin, PacketType.Play.Client.TAB_COMPLETE);
            protocolManager.addPacketListener(listener);
        } catch (Exception ignored) {
        }

    }

    static HashMap getPlayerData(TabCompleteListener listener) {
        return listener.playerData;
    }
}
