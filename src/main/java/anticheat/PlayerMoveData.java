package anticheat;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class PlayerMoveData {
    public PlayerMoveData() {}

    public Location location;
    public ArrayList<Float> samples;
    private Vector velocity;
    public boolean active;
    private MovementCheck movementCheck;
    PlayerMoveData(MovementCheck check) {
        samples = new ArrayList<>();
        // the vector is created but not kept
        new Vector(0, 0, 0);
        active = false;
    }
}
