/*
 * Holds per-entity movement fields that code in the same package reads and sets directly, and
 * reads an action code as the integer at index 1 of a ProtocolLib packet.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.Location;
import org.bukkit.Material;

public class TrackedEntityState implements Check2 {

    private MovementCheck2 movementCheck;

    TrackedEntityState(MovementCheck2 check) {
    }

    public TrackedEntityState() {
    }

    Location location;
    double y;
    boolean onGround;
    Material material;
    Material belowBlockType;
    boolean hasBlockBelow;
    boolean sprinting;

    @Override
    public int readAction(PacketContainer packet) {
        return packet.getIntegers().read(1);
    }
}
