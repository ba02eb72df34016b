package nope;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.messaging.PluginMessageListener;

public final class AllowList implements PluginMessageListener {
  // Names of players whose client sent a brand message
  public ArrayList<String> playerNames;
  
  public AllowList() {
    this.playerNames = new ArrayList<String>();
  }
  
  @Override public final void onPluginMessageReceived(String channel, Player player, byte[] message) {
    // While the option is off, brand messages are not recorded, so a player who sent one then is
    // blocked once it is turned on.
    if (!CheckType.BOT_ATTACK.isEnabled())
      return; 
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
