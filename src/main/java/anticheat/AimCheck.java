package anticheat;

import java.util.HashMap;

import nope.CheckType;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public final class AimCheck extends ViolationActions
{
  public AimCheck()
  {
    super(CheckType.AIM);
  }

  private HashMap<Player, FloatListTarget> aimData = new HashMap();

  private static final String[] messages;

  // Decodes the obfuscated message table.
  static
  {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0002';
    int offset = -1;
    while (true)
    {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do
      {
        int key;
        switch (index % 7) {
        case 0:
          key = 29;
          break;
        case 1:
          key = 19;
          break;
        case 2:
          key = 19;
          break;
        case 3:
          key = 105;
          break;
        case 4:
          key = 90;
          break;
        case 5:
          key = 121;
          break;
        default:
          key = 22;
          break;
        }
        chars[index] = (char) (chars[index] ^ key);
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += partLength) >= packedLength) {
        break;
      }
      partLength = packed.charAt(offset);
    }
    messages = decoded;
  }

  @Override
  public final void onPlayerMove(PlayerMoveEvent event)
  {
    Player player = event.getPlayer();

    if (!this.aimData.containsKey(player))
    {
      FloatListTarget temp = new FloatListTarget(this, (byte) 0);

      temp.floats.add(Float.valueOf(player.getLocation().getYaw()));
      temp.extraFloats.add(Float.valueOf(player.getLocation().getPitch()));
      this.aimData.put(player, temp);
    }
    else {
      player.sendMessage(messages[0] + this.aimData.get(player).count);
      int count = this.aimData.get(player).count;

      if (count < 3)
      {
        FloatListTarget temp = this.aimData.get(player);
        temp.count += 1;
        temp.floats.add(Float.valueOf(player.getLocation().getYaw()));
        temp.extraFloats.add(Float.valueOf(player.getLocation().getPitch()));

        this.aimData.put(player, temp);
      }
      else
      {
        FloatListTarget temp = this.aimData.get(player);
        temp.count += 1;
        temp.floats.add(Float.valueOf(player.getLocation().getYaw()));
        temp.extraFloats.add(Float.valueOf(player.getLocation().getPitch()));

        double p1 = 0.0D;double p1p = 0.0D;double p2 = 0.0D;double p2p = 0.0D;double p3 = 0.0D; double p3p = 0.0D;

        // Samples 0, 1 and 3 are used as the three points of the fit.
        for (int i = 0; i < temp.count; i++)
        {
          double yaw = temp.floats.get(i).floatValue() * Math.PI / 180.0D;
          double p = temp.extraFloats.get(i).floatValue() * Math.PI / 180.0D;

          double yaw1 = Math.cos(yaw);
          double pitch = Math.sin(p);

          if (i == 0) {
            p1 = yaw1;
            p1p = pitch;
          }
          else if (i == 1) {
            p2 = yaw1;
            p2p = pitch;
          }
          else if (i == 3) {
            p3 = yaw1;
            p3p = pitch;
          }
        }

        double angle = Math.atan((p1p * (p2 - p3) + p2p * (p3 - p1) + p3p * (p1 - p2)) / ((p1 - p2) * (p2 - p3) + (p1p - p2p) * (p2p - p3p))) * 180.0D / Math.PI;
        if (angle < 0.0D) {
          angle += 180.0D;
        }

        if (angle <= 1.0D)
        {
          player.sendMessage(messages[1]);
        }

        player.sendMessage(messages[2] + angle);
        this.aimData.remove(player);
      }
    }
  }

  private static double calculateCircleAngle(double p1, double p1p, double p2, double p2p, double p3, double p3p)
  {
    double num = p2p * (p1 - p3) + p1p * (p3 - p2) + p3p * (p2 - p1);
    double den = (p2 - p1) * (p1 - p3) + (p2p - p1p) * (p1p - p3p);

    double angle = Math.atan(num / den) * 180.0D / Math.PI;

    if (angle < 0.0D) {
      angle += 180.0D;
    }

    return angle;
  }
}
