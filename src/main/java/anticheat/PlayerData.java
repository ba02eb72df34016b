package anticheat;

import org.bukkit.Location;

/**
 * PacketCheck's per-player packet window: the packet count, when the window started and where the
 * player stood then.
 */
final class PlayerData {
   int count;
   long timestamp;
   Location location;

   PlayerData(PacketCheck owner) {
   }
}
