/*
 * Registers a ProtocolLib listener for four client packet types and holds three per-player
 * PlayerData maps, with static accessors that return them from a given check.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;

import nope.CheckType;
import nope.Main;
import nope.NpcFactory;

import org.bukkit.entity.Player;

public final class PacketCheck extends ViolationActions
{
  public PacketCheck()
  {
    super(CheckType.MORE_PACKETS);
  }

  /**
   * All three maps are keyed by Player object.
   */
  HashMap<Player, PlayerData> pendingStates = new HashMap();
  HashMap<Player, PlayerData> trackedStates = new HashMap();
  HashMap<Player, PlayerData> lastStates = new HashMap();

  Check2 actionReader = new NpcFactory().actionReader;

  @Override
  public final void onLoad() {
    try {
      // The listener gets this check; if registration throws, the trace is printed and the check
      // runs without it.
      ProtocolLibrary.getProtocolManager().addPacketListener(
        new PacketRateLimiter(this, Main.getPlugin(), new PacketType[] { PacketType.Play.Client.POSITION, PacketType.Play.Client.POSITION_LOOK, PacketType.Play.Client.ENTITY_ACTION, PacketType.Play.Client.TAB_COMPLETE }));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  static HashMap getPendingStates(PacketCheck check)
  {
    return check.pendingStates;
  }

  static HashMap getTrackedStates(PacketCheck check)
  {
    return check.trackedStates;
  }

  static HashMap getLastStates(PacketCheck check)
  {
    return check.lastStates;
  }
}
