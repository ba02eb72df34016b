package anticheat;

import org.bukkit.Bukkit;

public final class CheckRegistry {
  public Check2 viewer;
  private static final String[] names;

  // Decodes the XOR-obfuscated lookup strings from two length-prefixed blocks.
  static
  {
    String[] decoded = new String[8];
    int count = 0;
    String data = "";
    int length = "".length();
    char segmentLength = '\u0007';
    int offset = -1;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 94;
            break;
          case 1:
            key = 115;
            break;
          case 2:
            key = 32;
            break;
          case 3:
            key = 110;
            break;
          case 4:
            key = 73;
            break;
          case 5:
            key = 96;
            break;
          default:
            key = 111;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset < length) {
        segmentLength = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      length = "".length();
      segmentLength = '\u0007';
      offset = -1;
      secondBlock = true;
    }
    names = decoded;
  }

  public CheckRegistry()
  {
    String version;
    try
    {
      version = Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
    } catch (Exception e)
    {
      e.printStackTrace();
      return;
    }

    if (version.equals(names[5])) {
      viewer = new ProtocolViewer();
      return;
    }
    if (version.equals(names[1])) {
      viewer = new NoOpPlayerCheckB();
      return;
    }
    if (version.equals(names[6])) {
      viewer = new PacketViewer();
      return;
    }
    if (version.equals(names[0])) {
      viewer = new NullVisibility2();
      return;
    }
    if (version.equals(names[3])) {
      viewer = new NoOpTarget();
      return;
    }
    if (version.equals(names[4])) {
      viewer = new BurningCheck();
      return;
    }
    if (version.equals(names[7])) {
      viewer = new FlagChecker2();
      return;
    }
    if (version.equals(names[2])) {
      viewer = new FlagChecker();
    }
  }
}
