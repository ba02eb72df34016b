/*
 * Holds per-player movement state: a start location, recorded fall distances and a flag, which the
 * check-taking constructor initializes.
 */
package anticheat;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class PlayerMoveData {
    /**
     * Leaves fallDistances null, unlike the constructor below.
     */
    public PlayerMoveData() {}

    public Location startLocation;
    public ArrayList<Float> fallDistances;
    private Vector velocity;
    public boolean flagged;
    private MovementCheck movementCheck;
    PlayerMoveData(MovementCheck check) {
        fallDistances = new ArrayList<>();
        // the vector is created but not kept
        new Vector(0, 0, 0);
        flagged = false;
    }
}
