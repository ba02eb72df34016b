/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Channels and their incoming listeners; the server hands each client message to them. */
public class Messenger {
    private final Map<String, List<PluginMessageListener>> incoming = new HashMap<>();

    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        incoming.computeIfAbsent(channel, c -> new ArrayList<>()).add(listener);
    }

    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        for (PluginMessageListener listener : incoming.getOrDefault(channel, List.of())) {
            listener.onPluginMessageReceived(channel, source, message);
        }
    }
}
