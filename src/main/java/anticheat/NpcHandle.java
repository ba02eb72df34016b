/*
 * Declares the operations of a fake entity shown to one viewer: spawning from a PlayerPing,
 * changing visibility, moving, despawning and reading its identity.
 */
package anticheat;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface NpcHandle {
   void spawn(Player viewer, PlayerPing info);

   void setVisible(boolean invisible, Player source);

   void teleport(Location location);

   void despawn();

   Player getPlayer();

   boolean isInvisible();

   int getEntityId();

   UUID getUniqueId();

   String getName();
}
