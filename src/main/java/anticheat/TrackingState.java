/*
 * Holds per-player hit and swing counters with parallel lists of entities, target locations and
 * player locations for KillAuraCheck, and reads a packet's action through readAction. The public
 * no-argument constructor leaves the lists null; only the package-level constructor, through the
 * private one, creates them and sets the counters to zero.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class TrackingState implements Check2 {
   public int hitCount;
   public int swingCount;
   public ArrayList<Entity> entities;
   public ArrayList<Location> targetLocations;
   public ArrayList<Location> playerLocations;
   private KillAuraCheck owner;

   private TrackingState(KillAuraCheck owner) {
      this.hitCount = 0;
      this.swingCount = 0;
      this.entities = new ArrayList();
      this.targetLocations = new ArrayList();
      this.playerLocations = new ArrayList();
   }

   public TrackingState() {
   }

   @Override
   public int readAction(PacketContainer packet) {
      // The action is the second integer field of the packet, at index 1.
      return packet.getIntegers().read(1);
   }

   // Accessor constructor used by the owning check.
   TrackingState(KillAuraCheck owner, byte marker) {
      this(owner);
   }
}
