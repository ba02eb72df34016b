/* Stand-in for ProtocolLib, not the real library: only what the plug-in calls. */
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

/**
 * Matches types with listensTo, which ProtocolLib's PacketAdapter lacks; there the types are kept
 * as separate sending and receiving whitelists.
 */
public abstract class PacketAdapter {
    protected final Plugin plugin;
    private final List<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) { this.plugin = plugin; this.types = Arrays.asList(types); }

    public Plugin getPlugin() { return plugin; }

    public boolean listensTo(PacketType type) { return types.contains(type); }

    public void onPacketReceiving(PacketEvent event) { }

    public void onPacketSending(PacketEvent event) { }
}
