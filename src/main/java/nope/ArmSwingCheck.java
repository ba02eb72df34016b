/*
 * Requires a client arm-swing packet before every melee hit a player deals. A ProtocolLib listener
 * sets the player's flag when a swing arrives, and each damage event consumes it back to false. A
 * hit with no pending swing is cancelled, and it is flagged only if the player already has four or
 * more violations.
 */
package nope;

import anticheat.ViolationActions;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;

//This class uses ProtocolLib to make sure an ARM_ANIMATION packet arrives before each hit a player deals.
public final class ArmSwingCheck extends ViolationActions {
	
	public ArmSwingCheck() { super(CheckType.UNKNOWN); }

	/**
	 * Shared by the packet listener and the damage handler; true means one swing is waiting to be
	 * matched to a hit.
	 */
	ConcurrentHashMap<Player, Boolean> armSwung = new ConcurrentHashMap<>();
	
	@Override
	public final void onLoad() {
		for (Player plrs : Bukkit.getOnlinePlayers()) {
			armSwung.put(plrs, false);
		}
		try {
			ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Main.getPlugin(), PacketType.Play.Client.ARM_ANIMATION) {
	       		public final void onPacketReceiving(PacketEvent e) {
	       			if (!CheckType.UNKNOWN.isEnabled()) return;
	       			Player player = e.getPlayer();
	       			armSwung.put(player, true);
	            }
	        });
		} catch (Exception e) {}
	}
	
	@Override
	public final void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
		if (!(e.getDamager() instanceof Player)) return;
        Player p = (Player)e.getDamager();
	    
        // A player missing from the map, such as one who joined after register ran, gets a free
        // first hit and starts with no pending swing.
        if (armSwung.containsKey(p)) {
	    	if (armSwung.get(p)) {
	    		armSwung.put(p, false);
	    		return;
	    	} else {
	    		if (HackNotifier.findEntry(p).getHackValue(CheckType.UNKNOWN) >= 4) {
	    			ActionRunner.run(new CheckViolation(CheckType.UNKNOWN, p.getName(), -1, "Tried to hit without ARM_ANIMATION packet", 1));}
	    		e.setCancelled(true);
	    		return;
	    	}
	    } else {
	    	armSwung.put(p, false);
	    	return;
	    }
	}

	@Override
	public final void onPlayerQuit(PlayerQuitEvent e) {
		armSwung.remove(e.getPlayer());
	}
}
