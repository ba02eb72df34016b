package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;

import org.bukkit.entity.Player;

public final class PacketCheck extends ViolationActions
{
  public PacketCheck()
  {
    super(Settings.packetSettings);
  }

  HashMap<Player, PlayerData> pendingStates = new HashMap();
  HashMap<Player, PlayerData> trackedStates = new HashMap();
  HashMap<Player, PlayerData> lastStates = new HashMap();

  FakePlayerView settings = new VersionSelector().handler;

  @Override
  public final void onLoad() {
    try {
      ProtocolLibrary.getProtocolManager().addPacketListener(
        new PacketRateLimiter(this, PluginMain.getPluginInstance(), new PacketType[] { PacketType.Play.Client.POSITION, PacketType.Play.Client.POSITION_LOOK, PacketType.Play.Client.ENTITY_ACTION, PacketType.Play.Client.TAB_COMPLETE }));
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
