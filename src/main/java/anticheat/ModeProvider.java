package anticheat;

import java.io.IOException;
import java.net.URL;

import nope.Decoder;
import nope.Main;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.ParseException;

public final class ModeProvider {
   private static String url;
   private static final String[] strings = new String[7];

   // Decodes the obfuscated string table
   static {
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = 'C';
      int position = -1;

      readChunk:
      while (true) {
         position++;
         String chunk = data.substring(position, position + chunkLength);
         int stage = -1;

         while (true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            boolean checkDone = charCount > 1;

            while (true) {
               if (checkDone) {
                  if (charCount <= index) {
                     String decoded = new String(chars).intern();
                     switch (currentStage) {
                        case 0:
                           strings[count++] = decoded;
                           if ((position += chunkLength) < dataLength) {
                              chunkLength = data.charAt(position);
                              break;
                           }

                           url = Decoder.decode(strings[0]);
                           break readChunk;
                        default:
                           strings[count++] = decoded;
                           if ((position += chunkLength) < dataLength) {
                              chunkLength = data.charAt(position);
                              continue readChunk;
                           }

                           data = "";
                           dataLength = "".length();
                           chunkLength = '\u0002';
                           position = -1;
                           break;
                     }

                     position++;
                     chunk = data.substring(position, position + chunkLength);
                     stage = 0;
                     break;
                  }

                  checkDone = false;
                  continue;
               }

               int target = index;
               while (true) {
                  char original = chars[target];
                  int key;
                  switch (index % 7) {
                     case 0:
                        key = 125;
                        break;
                     case 1:
                        key = 12;
                        break;
                     case 2:
                        key = 116;
                        break;
                     case 3:
                        key = 38;
                        break;
                     case 4:
                        key = 117;
                        break;
                     case 5:
                        key = 58;
                        break;
                     default:
                        key = 106;
                        break;
                  }

                  chars[target] = (char)(original ^ key);
                  index++;
                  if (charCount != 0) {
                     checkDone = true;
                     break;
                  }

                  target = charCount;
               }
            }
         }
      }
   }

   public static Mode fetchLatestVersion() {
      try {
         JSONArray arr = (JSONArray)JSONValue.parseWithException(IOUtils.toString(new URL(String.valueOf(url))));
         JSONObject obj = (JSONObject)arr.get(arr.size() - 1);
         String latestVersion = obj.get(Decoder.decode(strings[2])).toString();
         double obj_version = Double.parseDouble(
            latestVersion
               .replace("", "")
               .replace("", strings[3])
               .replace("", strings[4])
               .replace("", strings[6])
               .replace("", strings[5])
               .replace("", strings[1])
         );
         double cur_version = Double.parseDouble(
            Main.version
               .replace("", "")
               .replace("", strings[3])
               .replace("", strings[4])
               .replace("", strings[6])
               .replace("", strings[5])
               .replace("", strings[1])
         );
         if (obj_version > cur_version) {
            Mode.LEVEL_A.version = latestVersion;
            return Mode.LEVEL_A;
         }

         return Mode.LEVEL_B;
      } catch (ParseException | IOException e) {
         return Mode.LEVEL_C;
      }
   }
}
