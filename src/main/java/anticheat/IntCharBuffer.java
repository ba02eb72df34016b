/*
 * Collects int values and builds a string with one char per value, in insertion order.
 */
package anticheat;

import java.util.ArrayList;

public final class IntCharBuffer {
   private ArrayList<Integer> values = new ArrayList<>();

   private void clear() {
      this.values.clear();
   }

   public final void add(int value) {
      this.values.add(Integer.valueOf(value));
   }

   public final String build() {
      String result = "";

      // Each stored value is one character code
      for(int i = 0; i < this.values.size(); ++i) {
         // The cast keeps only the low 16 bits, so 65601 becomes 'A' (65). An empty buffer builds
         // an empty string.
         result = result + (char)((Integer)this.values.get(i)).intValue();
      }

      return result;
   }
}
