package anticheat;

import com.comphenix.protocol.events.PacketContainer;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface Check2 {
   void spawnFrom(Player viewer, SpawnInfo info);

   void setVisible(boolean visible);

   void teleport(Location location);

   void hide();

   Player getViewer();

   boolean isVisible();

   int getEntityId();

   void spawn(Player viewer, PlayerFormatter data);

   void refresh(boolean showing, Player player);

   UUID getUniqueId();

   String getName();

   boolean canSee(Player player);

   int readEntityId(PacketContainer packet);
}
