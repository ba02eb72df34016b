/*
 * Declares the operations shared by fake-player and tracking helpers, each with a default that
 * does nothing or returns false, 0 or null, so an implementer overrides only what it uses.
 * FakePlayer2 overrides the spawning, movement and visibility members, while TrackingState
 * overrides only readAction.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;

import java.util.UUID;

import nope.EntityInfo;
import nope.TrackedPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface Check2 {
   default void spawnFrom(Player viewer, EntityInfo info) {}

   default void setInvisible(boolean invisible) {}

   default void teleport(Location location) {}

   default void hide() {}

   default Player getViewer() { return null; }

   default boolean isInvisible() { return false; }

   default int getEntityId() { return 0; }

   default void spawn(Player viewer, TrackedPlayer data) {}

   default void refresh(boolean invisible, Player player) {}

   default UUID getUniqueId() { return null; }

   default String getName() { return null; }

   default boolean isGliding(Player player) { return false; }

   /**
    * Callers get 0 unless the implementer overrides this.
    */
   default int readAction(PacketContainer packet) { return 0; }
}
