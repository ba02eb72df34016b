package anticheat;

import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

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

   // The following interface methods are not implemented by this class.
   @Override
   public void spawnFrom(Player viewer, SpawnInfo info) {
      throw new AbstractMethodError();
   }

   @Override
   public void setVisible(boolean visible) {
      throw new AbstractMethodError();
   }

   @Override
   public void teleport(Location location) {
      throw new AbstractMethodError();
   }

   @Override
   public void hide() {
      throw new AbstractMethodError();
   }

   @Override
   public Player getViewer() {
      throw new AbstractMethodError();
   }

   @Override
   public boolean isVisible() {
      throw new AbstractMethodError();
   }

   @Override
   public int getEntityId() {
      throw new AbstractMethodError();
   }

   @Override
   public void spawn(Player viewer, PlayerFormatter data) {
      throw new AbstractMethodError();
   }

   @Override
   public void refresh(boolean showing, Player player) {
      throw new AbstractMethodError();
   }

   @Override
   public UUID getUniqueId() {
      throw new AbstractMethodError();
   }

   @Override
   public String getName() {
      throw new AbstractMethodError();
   }

   @Override
   public boolean canSee(Player player) {
      throw new AbstractMethodError();
   }
}
