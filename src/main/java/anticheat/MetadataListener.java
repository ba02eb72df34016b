/*
 * Registers, in onLoad, a ProtocolLib listener on outgoing entity metadata packets under the
 * damage-indicator check type, passing this instance to it.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import nope.CheckType;
import nope.Main;

import org.bukkit.plugin.Plugin;

public final class MetadataListener extends ViolationActions {
    public MetadataListener() {
        super(CheckType.DAMAGE_INDICATOR);
    }

    @Override
    public final void onLoad() {
        try {
            ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
            Plugin plugin = Main.getPlugin();
            // Any exception while registering is printed and the check stays without a packet
            // listener.
            MetadataPacketListener listener = new MetadataPacketListener(this, plugin, PacketType.Play.Server.ENTITY_METADATA);
            protocolManager.addPacketListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
