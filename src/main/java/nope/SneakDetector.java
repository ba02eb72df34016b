package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Listens to client movement, entity-action and block-dig packets, keeping per-player state in two
 * maps keyed by Player.
 */
public final class SneakDetector
extends PacketModule {
    public class PlayerState
    implements PacketProcessor {
        public int sequence;
        public long time;
        public Location location;
        private SneakDetector detector;

        public PlayerState(SneakDetector sneakDetector) {
        }

        public PlayerState() {
        }

        @Override
        public boolean isIgnored(Player player) {
            return false;
        }
    }

    /**
     * Keys are Player objects, so entries persist until removed; one map per player session.
     */
    HashMap<Player, PlayerState> states = new HashMap<>();
    HashMap<Player, PlayerState> previousStates = new HashMap<>();
    PacketProcessor defaultProcessor = new ProcessorHolder().processor;

    public SneakDetector() {
        super(ListenerType.MORE_PACKETS);
    }

    @Override
    public final void register() {
        try {
            // All four packet types go to one listener, which must handle each type itself.
            ProtocolLibrary.getProtocolManager().addPacketListener(new SneakListener(this, PluginHolder.getPlugin(), PacketType.Play.Client.POSITION, PacketType.Play.Client.POSITION_LOOK, PacketType.Play.Client.ENTITY_ACTION, PacketType.Play.Client.BLOCK_DIG));
            return;
        }
        catch (Exception e) {
            Exception exception = e;
            e.printStackTrace();
            return;
        }
    }
}
