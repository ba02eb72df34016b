package nope;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface FakePlayer {

	public abstract void track(Player player, TrackedPlayer trackedPlayer);
	
	public abstract void setInvisible(boolean invisible, Player p);
	
	public abstract void setLocation(Location location);
	
	public abstract void kill();
	
	public abstract Player getPlayer();
	
	public abstract boolean isInvisible();
	
	/**
	 * Sneak state, as an int.
	 */
	public abstract int getSneakState();
	
	public abstract UUID getUUID();
	
	public abstract String getName();
}
