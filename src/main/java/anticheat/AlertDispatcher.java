/*
 * Reacts to a check violation by sending the notifier's info message and then running each
 * configured command from the console. The command list is read from the plugin config under a key
 * from the decoded string table. In each command, text matching entries of that table is replaced
 * with the player's name, the check's name and the messages tag before dispatch. The static
 * initializer fills the table once, and it must finish before the dispatch method can run.
 */
package anticheat;

import java.util.Iterator;

import nope.CheckViolation;
import nope.HackNotifier;
import nope.Main;
import nope.Messages;

import org.bukkit.Bukkit;

public class AlertDispatcher
{
  public int timestamp;
  public long counter;
  public TabCompleteListener target;
  private static final String[] STRINGS;
  
  public static void runConfiguredCommands(CheckViolation alert)
  {
    HackNotifier.sendInfo(alert, true);
    int flag = ViolationActions.controlFlag;
    
    Iterator iterator = Main.getPlugin().getConfig().getStringList(STRINGS[0]).iterator();
    // With the control flag set, the first entry is read without a hasNext check
    boolean checkNext = flag == 0;
    for (;;)
    {
      if (checkNext && !iterator.hasNext()) {
        return;
      }
      // replaceAll treats each table entry as a regular expression, and in the replacement text
      // the characters $ and backslash have special meaning, so a player or check name holding
      // them changes the result.
      Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ((String)iterator.next()).replaceAll(STRINGS[2], alert.getPlayerName()).replaceAll(STRINGS[1], alert.getCheckName()).replaceAll("", "").replaceAll(STRINGS[3], Messages.tag));
      checkNext = true;
    }
  }
  
  public AlertDispatcher() {}
  
  /**
   * Each part is read as a run of characters. The character that follows it gives the length of
   * the next part, and after the first block is used up the same walk runs once over a second
   * block.
   */
  static
  {
    // Decodes the XOR-encoded strings, read part by part from two encoded blocks
    String[] decoded = new String[4];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int partLength = 7;
    int position = -1;
    boolean lastBlock = false;
    for (;;)
    {
      position++;
      // The increment above has already stepped over the length character, so each part starts one
      // character after it.
      char[] chars = encoded.substring(position, position + partLength).toCharArray();
      int index = 0;
      do
      {
        int key;
        switch (index % 7)
        {
        case 0: 
          key = 80;
          break;
        case 1: 
          key = 5;
          break;
        case 2: 
          key = 108;
          break;
        case 3: 
          key = 48;
          break;
        case 4: 
          key = 46;
          break;
        case 5: 
          key = 54;
          break;
        default: 
          key = 106;
          break;
        }
        chars[index] = (char)(chars[index] ^ key);
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += partLength;
      if (position < encodedLength)
      {
        // The length of the next part is the char code of this character, not a digit.
        partLength = encoded.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // After the first block is used up, this switches once to the second block, which has its
      // own starting part length; the loop ends when the second block is used up as well.
      lastBlock = true;
      encoded = "";
      encodedLength = encoded.length();
      partLength = 8;
      position = -1;
    }
    STRINGS = decoded;
  }
  
  public AlertDispatcher(TabCompleteListener viewerArgs) {}
}
