package anticheat;

import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class TrackingState implements Check2 {
   public int totalCount;
   public int pendingCount;
   public ArrayList<Entity> entities;
   public ArrayList<Location> spawnLocations;
   public ArrayList<Location> teleportLocations;
   private KillAuraCheck owner;

   private TrackingState(KillAuraCheck owner) {
      this.totalCount = 0;
      this.pendingCount = 0;
      this.entities = new ArrayList();
      this.spawnLocations = new ArrayList();
      this.teleportLocations = new ArrayList();
   }

   public TrackingState() {
   }

   @Override
   public int readEntityId(PacketContainer packet) {
      int entityId = ((Integer)packet.getIntegers().read(1)).intValue();
      return entityId;
   }

   // Accessor constructor used by the owning check.
   TrackingState(KillAuraCheck owner, byte marker) {
      this(owner);
   }
}
