package nope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.messaging.PluginMessageListener;

public final class AllowList implements PluginMessageListener {
  // Names of players whose client sent a brand message; read on the chat and network threads too
  public List<String> playerNames;
  
  public AllowList() {
    this.playerNames = Collections.synchronizedList(new ArrayList<String>());
  }
  
  @Override public final void onPluginMessageReceived(String channel, Player player, byte[] message) {
    // Recorded while the option is off too, so turning it on blocks no one who sent a brand.
    // Matched ignoring case; each name is stored once, keyed by player name.
    if (channel.equalsIgnoreCase("MC|Brand")) {
      if (!this.playerNames.contains(player.getName()))
        this.playerNames.add(player.getName()); 
    } 
  }
  
  // Blocks chat from players that never sent a client brand
  public final void onAsyncPlayerChat(AsyncPlayerChatEvent e) {
    if (!CheckType.BOT_ATTACK.isEnabled())
      return; 
    Player p = e.getPlayer();
    // Any player whose name is not recorded is cancelled.
    if (!this.playerNames.contains(p.getName()))
      e.setCancelled(true); 
  }
  
  // Blocks commands from players that never sent a client brand
  public final void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
    if (!CheckType.BOT_ATTACK.isEnabled())
      return; 
    Player p = e.getPlayer();
    if (!this.playerNames.contains(p.getName()))
      e.setCancelled(true); 
  }
}
