package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

public final class MetadataListener extends ViolationActions {
    public MetadataListener() {
        super(Settings.METADATA_LISTENER);
    }

    @Override
    public final void onLoad() {
        try {
            ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
            PluginMain plugin = PluginMain.getPluginInstance();
            MetadataPacketListener listener = new MetadataPacketListener(this, plugin, PacketType.Play.Server.ENTITY_METADATA);
            protocolManager.addPacketListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
