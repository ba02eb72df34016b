/*
 * Limits how often each player may send three kinds of client packets: tab completions, entity
 * actions whose code is 1 or 2, and position or position-look packets. Each kind keeps a
 * per-player PlayerData window (count, start time, start location) in one of three maps on the
 * owning PacketCheck, which persist across calls. Within the configured interval, packets beyond
 * the limit are cancelled; the first packet after the interval ends closes the window, reports a
 * violation and teleports the player back if the count exceeded the limit, then starts a new
 * window. ViolationActions.controlFlag switches between this path and a reduced one that only
 * counts tab completions.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;
import nope.Main;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class PacketRateLimiter extends PacketAdapter
{

  PacketRateLimiter(PacketCheck packetcheck, Plugin plugin, PacketType... packettypes)
  {
    super(plugin, packettypes);
    owner = packetcheck;
  }

  public final void onPacketReceiving(PacketEvent packetevent)
  {
    String as[] = lookupStrings;
    // Mode 0 is the full limiter; any other value runs only the tab-completion counting branch
    // below.
    int mode = ViolationActions.controlFlag;
    if(mode == 0 && CheckType.MORE_PACKETS.permission == null)
      return;
    if(!CheckType.MORE_PACKETS.isEnabled())
      return;
    Player player = packetevent.getPlayer();
    if(mode == 0 && player == null)
      return;
    // In mode 0 both the permission and operator status exempt the player; in other modes only the
    // permission is checked.
    boolean flag = player.hasPermission(CheckType.MORE_PACKETS.permission);
    if(mode == 0)
    {
      if(flag)
        return;
      flag = player.isOp();
    }
    if(flag)
      return;
    if(mode != 0)
    {
      // With the mode flag set, tab completions only bump the movement counter
      if(packetevent.getPacketType() == PacketType.Play.Client.TAB_COMPLETE)
      {
        PlayerData playerdata = owner.lastStates.get(player);
        playerdata.count++;
        owner.lastStates.put(player, playerdata);
      }
      return;
    }
    if(packetevent.getPacketType() == PacketType.Play.Client.TAB_COMPLETE)
    {
      if(!owner.pendingStates.containsKey(player))
      {
        PlayerData playerdata = new PlayerData(owner);
        playerdata.count = 1;
        playerdata.timestamp = System.currentTimeMillis();
        playerdata.location = player.getLocation();
        owner.pendingStates.put(player, playerdata);
        return;
      }
      PlayerData playerdata1 = owner.pendingStates.get(player);
      playerdata1.count++;
      owner.pendingStates.put(player, playerdata1);
      // With timestamp 1000 and an interval of 500, packets up to time 1500 still belong to the
      // current window.
      if(playerdata1.timestamp + Main.getConfiguration().getLong(as[6]) >= System.currentTimeMillis())
      {
        // Still inside the interval: drop packets over the limit
        if(playerdata1.count > Main.getConfiguration().getInt(as[1]))
          packetevent.setCancelled(true);
        return;
      }
      // The violation check runs only on the first packet after the window expires, so that packet
      // is included. With a limit of 10 and 12 packets in the window, packets 11 and 12 are
      // cancelled; packet 13 arrives late, 13 > 10 triggers the alert, and the count resets to 1
      // for the new window.
      if(playerdata1.count > Main.getConfiguration().getInt(as[1]))
      {
        ConfigManager configmanager = ViolationActions.handleViolation(player, CheckType.MORE_PACKETS);
        CheckViolation alert = new CheckViolation(CheckType.MORE_PACKETS, player.getName(), -1, new StringBuilder(as[9]).append(playerdata1.count).append(as[2]).toString(), 1);
        HackNotifier.sendInfo(alert, configmanager.isVerbose());
        packetevent.setCancelled(true);
        // Moves the player back to where the expired window began.
        player.teleport(playerdata1.location);
      }
      // The packet that closed the old window counts as the first of the new one.
      playerdata1.count = 1;
      playerdata1.timestamp = System.currentTimeMillis();
      playerdata1.location = player.getLocation();
      owner.pendingStates.put(player, playerdata1);
      return;
    }
    if(packetevent.getPacketType() == PacketType.Play.Client.ENTITY_ACTION)
    {
      // Actions other than 1 and 2 are neither counted nor cancelled.
      int action = owner.actionReader.readAction(packetevent.getPacket());
      if(action != 1 && action != 2)
        return;
      if(!owner.trackedStates.containsKey(player))
      {
        PlayerData playerdata4 = new PlayerData(owner);
        playerdata4.count = 1;
        playerdata4.timestamp = System.currentTimeMillis();
        playerdata4.location = player.getLocation();
        owner.trackedStates.put(player, playerdata4);
        return;
      }
      PlayerData playerdata5 = owner.trackedStates.get(player);
      playerdata5.count++;
      owner.trackedStates.put(player, playerdata5);
      if(playerdata5.timestamp + Main.getConfiguration().getLong(as[5]) >= System.currentTimeMillis())
      {
        if(playerdata5.count > Main.getConfiguration().getInt(as[8]))
          packetevent.setCancelled(true);
        return;
      }
      if(playerdata5.count > Main.getConfiguration().getInt(as[8]))
      {
        ConfigManager configmanager2 = ViolationActions.handleViolation(player, CheckType.MORE_PACKETS);
        CheckViolation alert2 = new CheckViolation(CheckType.MORE_PACKETS, player.getName(), -1, new StringBuilder(as[9]).append(playerdata5.count).append(as[3]).toString(), 1);
        HackNotifier.sendInfo(alert2, configmanager2.isVerbose());
        packetevent.setCancelled(true);
        player.teleport(playerdata5.location);
      }
      playerdata5.count = 1;
      playerdata5.timestamp = System.currentTimeMillis();
      playerdata5.location = player.getLocation();
      owner.trackedStates.put(player, playerdata5);
      return;
    }
    // Every other packet type passes through untouched.
    if(packetevent.getPacketType() != PacketType.Play.Client.POSITION && packetevent.getPacketType() != PacketType.Play.Client.POSITION_LOOK)
      return;
    if(!owner.lastStates.containsKey(player))
    {
      PlayerData playerdata3 = new PlayerData(owner);
      playerdata3.count = 1;
      playerdata3.timestamp = System.currentTimeMillis();
      playerdata3.location = player.getLocation();
      owner.lastStates.put(player, playerdata3);
      return;
    }
    PlayerData playerdata2 = owner.lastStates.get(player);
    playerdata2.count++;
    owner.lastStates.put(player, playerdata2);
    if(playerdata2.timestamp + Main.getConfiguration().getLong(as[4]) >= System.currentTimeMillis())
    {
      if(playerdata2.count > Main.getConfiguration().getInt(as[7]))
        packetevent.setCancelled(true);
      return;
    }
    if(playerdata2.count > Main.getConfiguration().getInt(as[7]))
    {
      ConfigManager configmanager1 = ViolationActions.handleViolation(player, CheckType.MORE_PACKETS);
      CheckViolation alert1 = new CheckViolation(CheckType.MORE_PACKETS, player.getName(), -1, new StringBuilder(as[9]).append(playerdata2.count).append(as[0]).toString(), 1);
      HackNotifier.sendInfo(alert1, configmanager1.isVerbose());
      packetevent.setCancelled(true);
      player.teleport(playerdata2.location);
    }
    playerdata2.count = 1;
    playerdata2.timestamp = System.currentTimeMillis();
    playerdata2.location = player.getLocation();
    owner.lastStates.put(player, playerdata2);
  }

  /**
   * Supplies the three per-player maps and the action reader that every call relies on.
   */
  private PacketCheck owner;
  /**
   * Index roles, as used above: 1 and 6 are the tab limit and interval, 8 and 5 the action limit
   * and interval, 7 and 4 the position limit and interval; 9 is the alert prefix and 2, 3 and 0
   * the alert suffixes.
   */
  private static final String[] lookupStrings;
  // Decodes the obfuscated lookup strings from two length-prefixed blobs
  static
  {
    String as[] = new String[10];
    int i = 0;
    String s = "";
    int length = s.length();
    // The first chunk of the first blob has a fixed length; later lengths come from the blob
    // itself.
    int chunk = 17;
    int j = -1;
    boolean second = false;
    while(true)
    {
      // The pre-increment skips the length character before each chunk.
      char ac[] = s.substring(++j, j + chunk).toCharArray();
      int l = 0;
      do
      {
        char c = ac[l];
        // Each character is XORed with a key chosen by its position modulo 7.
        switch(l % 7)
        {
        case 0:
          c ^= 0x14;
          break;

        case 1:
          c ^= 0x16;
          break;

        case 2:
          c ^= 0x72;
          break;

        case 3:
          c ^= 0x25;
          break;

        case 4:
          c ^= 0x1f;
          break;

        case 5:
          c ^= 0x57;
          break;

        default:
          c ^= 8;
          break;
        }
        ac[l++] = c;
      } while(l < ac.length);
      as[i++] = new String(ac).intern();
      if((j += chunk) < length)
      {
        // The character right after a chunk gives the length of the next chunk.
        chunk = s.charAt(j);
        continue;
      }
      // After both blobs have been read, the loop exits; the second blob starts with its own fixed
      // chunk length.
      if(second)
        break;
      second = true;
      s = "";
      length = s.length();
      chunk = 36;
      j = -1;
    }
    lookupStrings = as;
  }
}
