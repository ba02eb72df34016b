/*
 * Watches incoming packets of the registered types and treats the packet's first string field as a
 * command line. It strips a set of decoded substrings from that text, splits what remains on
 * spaces and hands the pieces to the ChatCommand handler, but only when the label starts with one
 * of up to three decoded prefixes. The static block builds the encoded table once, and each packet
 * decodes its entries again through Decoder.decode. After a hand-off the event is left uncancelled
 * and marked read-only.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import nope.Decoder;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class ChatCommandListener extends PacketAdapter {
   /**
    * Receives the player and the split subcommands of each packet that passes the prefix test.
    */
   private ChatCommand handler;
   /**
    * Filled once by the static block below and never changed; every use passes an entry through
    * Decoder.decode first.
    */
   private static final String[] encryptedStrings;

   static {
      // Reads length-prefixed chunks from two sources and XOR-decodes each one.
      String[] decryptedArray = new String[6];
      int index = 0;
      String key = "";
      int keyLength = key.length();
      // Length of the first chunk; each later length is read from the character that follows the
      // chunk before it.
      int offset = 16;
      int shift = -1;
      boolean secondSource = false;

      while(true) {
         // Starting at -1 makes the first pass begin at index 0; on later passes the increment
         // steps over the length character, e.g. chunk 0..15, then shift 16 holds the next length
         // and the next chunk starts at 17.
         ++shift;
         char[] chars = key.substring(shift, shift + offset).toCharArray();
         int charIndex = 0;
         do {
            int encodingKey;
            // The XOR key cycles through seven values by position within the chunk, restarting at
            // 0 for each chunk.
            switch(charIndex % 7) {
            case 0:
               encodingKey = 68;
               break;
            case 1:
               encodingKey = 101;
               break;
            case 2:
               encodingKey = 31;
               break;
            case 3:
               encodingKey = 43;
               break;
            case 4:
               encodingKey = 67;
               break;
            case 5:
               encodingKey = 78;
               break;
            default:
               encodingKey = 116;
            }

            chars[charIndex] = (char)(chars[charIndex] ^ encodingKey);
            ++charIndex;
         } while(charIndex < chars.length);

         decryptedArray[index++] = new String(chars).intern();
         shift += offset;
         // While characters remain, the next chunk length is read; once the first source is used
         // up, the loop resets to the second source with a first length of 17 and stops after that
         // source ends.
         if(shift < keyLength) {
            offset = key.charAt(shift);
         } else if(secondSource) {
            break;
         } else {
            key = "";
            keyLength = key.length();
            offset = 17;
            shift = -1;
            secondSource = true;
         }
      }

      encryptedStrings = decryptedArray;
   }

   public ChatCommandListener(ChatCommand handler, Plugin plugin, PacketType... packets) {
      super(plugin, packets);
      this.handler = handler;
   }

   public final void onPacketReceiving(PacketEvent event) {
      String command = (String)event.getPacket().getStrings().read(0);
      String commandText = "";
      // With controlFlag at 0, commands not starting with commandText are ignored; otherwise the
      // first character is dropped and the rest becomes both the command and the label.
      if(ViolationActions.controlFlag == 0) {
         if(!command.startsWith(commandText)) {
            return;
         }

         command = (String)event.getPacket().getStrings().read(0);
         command = command.substring(1);
         commandText = command;
      }

      // The label keeps the text from before the stripping below, so the prefix tests see the
      // unstripped command.
      String label = commandText;
      String[] sanitizedCommands = new String[]{Decoder.decode(encryptedStrings[1]), Decoder.decode(encryptedStrings[5]), Decoder.decode(encryptedStrings[4]), Decoder.decode(encryptedStrings[2]), Decoder.decode(encryptedStrings[3]), Decoder.decode(encryptedStrings[0])};

      // Each replace removes every occurrence, in array order, so text exposed by one removal can
      // be removed by a later entry.
      for(int i = 0; i < sanitizedCommands.length; ++i) {
         String sanitizedCommand = sanitizedCommands[i];
         command = command.replace(sanitizedCommand, "");
      }

      // String.split drops trailing empty pieces, but repeated spaces inside the text still
      // produce empty entries.
      String[] subcommands = command.split(" ");
      // Prefixes are tried in the order of table entries 2, 3, 0, and the first match wins; with
      // controlFlag nonzero only entry 2 is tried.
      boolean matchesCommand = label.startsWith(Decoder.decode(encryptedStrings[2]));
      if(ViolationActions.controlFlag == 0 && !matchesCommand) {
         matchesCommand = label.startsWith(Decoder.decode(encryptedStrings[3]));
         if(!matchesCommand) {
            matchesCommand = label.startsWith(Decoder.decode(encryptedStrings[0]));
         }
      }

      if(!matchesCommand) {
         return;
      }

      ChatCommand handler = this.handler;
      Player player = event.getPlayer();
      handler.handleSubcommand(player, subcommands);

      // The event stays uncancelled and is made read-only, so listeners that run later cannot
      // change it.
      event.setCancelled(false);
      event.setReadOnly(true);
   }
}
