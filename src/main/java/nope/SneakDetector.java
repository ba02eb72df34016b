/*
 * Check registered under the MORE_PACKETS type whose onLoad hands itself to a MovementListener
 * through ProtocolLibrary's packet manager. The listener can then reach the two per-player
 * PlayerInfo maps and the action parser.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import anticheat.Check2;
import anticheat.ViolationActions;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class SneakDetector
extends ViolationActions {
    public class PlayerInfo
    implements Check2 {
        public int packetCount;
        public long time;
        public Location lastLocation;
        private SneakDetector detector;

        public PlayerInfo(SneakDetector sneakDetector) {
        }

        public PlayerInfo() {
        }

        @Override
        public boolean isGliding(Player player) {
            return false;
        }
    }

    HashMap<Player, PlayerInfo> actionInfos = new HashMap<>();
    HashMap<Player, PlayerInfo> moveInfos = new HashMap<>();
    /**
     * The parser is the actionReader field of a newly built NpcFactory.
     */
    Check2 actionParser = new NpcFactory().actionReader;

    public SneakDetector() {
        super(CheckType.MORE_PACKETS);
    }

    @Override
    public final void onLoad() {
        try {
            // Four client packet types are watched: position, position-look, entity action and
            // block dig.
            ProtocolLibrary.getProtocolManager().addPacketListener(new MovementListener(this, Main.getPlugin(), PacketType.Play.Client.POSITION, PacketType.Play.Client.POSITION_LOOK, PacketType.Play.Client.ENTITY_ACTION, PacketType.Play.Client.BLOCK_DIG));
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
