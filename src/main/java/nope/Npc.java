package nope;

import com.comphenix.protocol.events.PacketContainer;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * There is one implementation per server revision, chosen by NpcFactory or NpcProvider from the
 * CraftBukkit package name.
 */
public interface Npc {
	void setInvisible(boolean invisible);
	void setLocation(Location location);
	void setVisibleTo(boolean visible, Player observer);
	void spawn(Player p, NpcSettings settings);
	void kill();
	void update(Player p, NpcInfo info);
	
	boolean isInvisible();
	boolean isVisibleTo(Player observer);
	
	int getId();
	int readId(PacketContainer packet);
	
	String getName();
	
	Player getPlayer();
	
	UUID getUUID();
}
