package nope;

import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;
import java.util.HashMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public final class SpeedCheck extends Check
{
    public SpeedCheck()
    {
        super(CheckType.SPEED);
    }

    // Per-player movement state
    public class SpeedData implements PacketReader
    {
        Location location;
        Material material;
        Material lastMaterial;
        Material currentMaterial;
        double speed;
        boolean flagged;
        boolean wasFlagged;
        boolean onGround;
        boolean inWater;
        boolean sprinting;
        private SpeedCheck owner;

        SpeedData(SpeedCheck owner)
        {

        }

        public SpeedData()
        {

        }

        @Override public int readInt(PacketContainer pc)
        {
            int intValue;
            // Reads the second integer field (index 1) of the packet, not the first. A packet with
            // fewer than two integer fields fails inside the read instead of yielding a default.
            return intValue = (int) pc.getIntegers().read(1);
        }

    }


    private ArrayList<Player> players = new ArrayList<>();
    private HashMap<Player, Long> lastSeen = new HashMap<>();
    private HashMap<Player, Long> lastMoved = new HashMap<>();
    /**
     * All four collections are keyed by the Player object, so an entry stays until it is removed
     * explicitly.
     */
    private HashMap<Player, SpeedData> states = new HashMap<>();


}
