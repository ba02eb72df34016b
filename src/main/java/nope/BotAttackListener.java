/*
 * Detects bursts of logins and, while a burst is flagged, cancels login start packets and blanks
 * join, kick and quit messages. The pre-login handler counts logins per configured window and sets
 * attackDetected when a window closes with too many. The ProtocolLib listener added in onLoad()
 * then counts packets and clears the flag once traffic drops. Both paths share loginCount and
 * lastResetTime, so a reset by either one restarts the other's window.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import anticheat.ViolationActions;

import java.util.ArrayList;

import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Checks whether a bot attack is happening.
 */

public final class BotAttackListener extends ViolationActions{
	
	public BotAttackListener() {
		super(CheckType.BOT_ATTACK);
	}
	
	/**
	 * Names gathered in the current pre-login window; cleared whenever a window closes.
	 */
	private ArrayList<String> preLoginNames = new ArrayList<String>();
	
	/**
	 * Logins in the current window, counted by pre-login while idle and by the packet listener
	 * during an attack.
	 */
	int loginCount = 0;

	long lastResetTime = 0;
	
	public volatile boolean attackDetected = false;
	
	@Override
	public final void onLoad()
	{
		try {
			// If registering throws, the error is printed and the check runs without cancelling
			// packets.
			ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Main.getPlugin(), PacketType.Login.Client.START){
				public final void onPacketReceiving(PacketEvent e){
					if(!CheckType.BOT_ATTACK.isEnabled()){
						return;
					}
					if(!attackDetected){
						return;
					}
					else synchronized (BotAttackListener.this) {
						// While an attack is detected, count login start packets and cancel them
						loginCount++;
						
						packetCount++;
						
						// At most once a second, broadcast the packets received since the last
						// report and restart that tally.
						if(lastAttackTime + 1000 < System.currentTimeMillis()){ 
							lastAttackTime = System.currentTimeMillis();
							HackNotifier.broadcast(packetCount + CheckType.BOT_ATTACK.configKeys[0]);
							packetCount = 0;
						}
						
						// A 3-second window with fewer than 3 login packets ends the attack; for
						// example, 2 packets in 3.5 s clears the flag.
						if(lastResetTime + 3000 < System.currentTimeMillis()){
							lastResetTime = System.currentTimeMillis();
							if(loginCount < 3){
								attackDetected = false;
							}
							loginCount = 0;
						}
						
						if(lastResetTime + 10000 < System.currentTimeMillis()){
							lastResetTime = System.currentTimeMillis();
							attackDetected = false;
							loginCount = 0;
						}
						
						// The flag may have just been cleared, so the packet that ends an attack
						// is let through.
						if(attackDetected){
							e.setCancelled(true);
						}
						
					}
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public final void onPlayerJoin(PlayerJoinEvent e){
		if(attackDetected){
			e.setJoinMessage("");
		}
	}
	
	@Override
	public final void onPlayerKick(PlayerKickEvent e){
		if(attackDetected){
			e.setLeaveMessage("");
		}
	}
	
	@Override
	public final void onPlayerQuit(PlayerQuitEvent e){
		if(attackDetected){
			e.setQuitMessage("");
		}
	}
	
	long lastAttackTime= 0;
	int packetCount= 0;
	
	@Override
	public final synchronized void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent e){
		
		if(!CheckType.BOT_ATTACK.isEnabled()){
			return;
		}
		// Once the flag is set, pre-login stops counting, and only the packet listener can clear
		// it.
		if(attackDetected){
			return;
		}
		
		// The login that closes the window is judged against the count but is not added to it.
		if(lastResetTime + Main.getConfiguration().getLong(CheckType.BOT_ATTACK.configKeys[1]) < System.currentTimeMillis()) {
			lastResetTime = System.currentTimeMillis();
			
			// When the threshold is met, the closing login is refused, the counters are reset, and
			// attack mode starts with fresh timers.
			if(loginCount >= Main.getConfiguration().getInt(CheckType.BOT_ATTACK.configKeys[2])){
				e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, Messages.prefix + CheckType.BOT_ATTACK.configKeys[3]);
				
				loginCount = 0;
				preLoginNames.clear();
				attackDetected = true;
				lastResetTime = System.currentTimeMillis();
				lastAttackTime= System.currentTimeMillis();
				packetCount= 0;
				HackNotifier.broadcast(CheckType.BOT_ATTACK.configKeys[4]);
			}
			else{
				loginCount = 0;
				preLoginNames.clear();
			}
		}
		else{
			loginCount++;
			preLoginNames.add(e.getName());
		}
	}
	
}
