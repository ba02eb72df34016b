package me.ralrira.pac.api.vl;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.entity.Player;

public class VLManager {
	
	private ArrayList<VL> vls = new ArrayList<>();
	
	public void addPlayer(VL vl) {
		vls.add(vl);
	}
	
	/**
	 * Every entry whose player is offline is also dropped, not only the given player's.
	 */
	public void removePlayer(Player player) {
		Iterator<VL> iterator = vls.iterator();
		while(iterator.hasNext()) {
			VL vl = iterator.next();
			
			// If VL's player left, or it's the player to delete, delete data
			if(vl.getPlayer().isOnline() == false || vl.getPlayer() == player) {
				iterator.remove();
			}
			
		}
	}
	
	/**
	 * Checks if the player has a VL class initialized or not.
	 * @param player The player attached to the VL
	 * @return If the player has an active VL class, this will return true else it will return false.
	 */
	public boolean contains(Player player) {
		Iterator<VL> iterator = vls.iterator();
		while(iterator.hasNext()) {
			VL vl = iterator.next();
			
			// If VL's player left, delete data
			if(vl.getPlayer().isOnline() == false) {
				iterator.remove();
			}
			
			// if it's the requested player, it is contained.
			if(vl.getPlayer() == player) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Gets the VL class that is initialized in the manager.
	 * @param player Player attached to the VL.
	 * @return VL class attached to the player if it exists.
	 */
	public VL getVL(Player player) {
		Iterator<VL> iterator = vls.iterator();
		while(iterator.hasNext()) {
			VL vl = iterator.next();
			
			// If VL's player left, delete data
			if(vl.getPlayer().isOnline() == false) {
				iterator.remove();
			}
			
			// if it's the requested player, return its VL.
			if(vl.getPlayer() == player) {
				return vl;
			}
		}
		
		// No entry for this player, or the list is empty.
		return null;
	}
	
}
