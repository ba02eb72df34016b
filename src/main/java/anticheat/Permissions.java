/*
 * Provides a static decode helper that undoes a fixed per-character shift and re-reads the
 * resulting text in a charset whose name is built once when the class loads, by XOR-ing a
 * character array against a key chosen by position.
 */
package anticheat;

import java.nio.charset.Charset;

public final class Permissions {

   private int unuseds;
   private int unusedu;
   private int unusedak;
   private int unusedaC;
   private int unusedar;
   private int unusedz;
   private int unuseda;
   private int unuseda0;
   private int unusedaK;
   private int unusedk;
   private int unusedao;
   private int unusedY;
   private int unuseda2;
   private int unusedas;
   private int unusedi;
   private int unusedd;
   private int unusedav;
   private int unusedaJ;
   private int unusedaD;
   private int unusedV;
   private int unusedU;
   private int unusedaA;
   private int unusedan;
   private int unusedac;
   private int unusedT;
   private int unusede;
   private int unusedap;
   private int unusedaY;
   private int unusedE;
   private int unusedH;
   private int unusedaU;
   private int unuseday;
   private int unusedQ;
   private int unusedD;
   private int unusedB;
   private int unusedau;
   private int unusedaq;
   private int unuseda3;
   private int unusedat;
   private int unusedae;
   private int unusedaZ;
   private int unusedM;
   private int unusedag;
   private int unusedN;
   private int unusedaQ;
   private int unusedI;
   private int unusedK;
   private int unuseda1;
   private int unusedaO;
   private int unusedaG;
   private int unusedad;
   private int unusedaW;
   private int unusedaF;
   private int unusedx;
   private int unusedaj;
   private int unusedaP;
   private int unusedaR;
   private int unusedw;
   private int unusedR;
   private int unusedaV;
   private int unusedh;
   private int unusedm;
   private int unusedA;
   private int unusedaa;
   private int unusedt;
   private int unuseda6;
   private int unusedaH;
   private int unusedg;
   private int unusedax;
   private int unusedaE;
   private int unusedl;
   private int unuseda4;
   private int unusedaB;
   private int unusedal;
   private int unusedai;
   private int unusedaS;
   private int unusedaI;
   private int unusedaL;
   private int unusedX;
   private int unusedC;
   private int unusedaX;
   private int unuseda5;
   private int unusedy;
   private int unusedn;
   private int unusedo;
   private int unusedaM;
   private int unusedF;
   private int unusedr;
   private int unusedj;
   private int unusedaf;
   private int unusedc;
   private int unusedaw;
   private int unusedq;
   private int unusedp;
   private int unusedaz;
   private int unusedP;
   private int unusedO;
   private int unusedb;
   private int unusedZ;
   private int unusedL;
   private int unuseda7;
   private int unusedG;
   private int unusedS;
   private int unusedf;
   private int unusedam;
   private int unusedah;
   private int unusedJ;
   private int unusedab;
   private int unusedaN;
   private int unusedv;
   private int unusedaT;
   private int unusedW;
   /**
    * Assigned only by the static initializer, which runs before decode can first be called, so
    * decode always sees it assigned.
    */
   private static final String charsetName;

   /**
    * Characters are handled one at a time and appended to result, so before the charset step the
    * output has exactly as many characters as the input.
    */
   public static String decode(String encoded) {
      String result = "";

      // '\u25a0' stands for a space, every other character is shifted up by 19
      for(int index = 0; index < encoded.length(); ++index) {
         char current;
         if((current = encoded.charAt(index)) == 9632) {
            result = result + " ";
         } else {
            // Example: 'A' (65) becomes 'T' (84); the char cast wraps any sum above 65535.
            result = result + (char)(current + 10 + 9);
         }
      }

      // getBytes() encodes with the platform default charset and the bytes are then read back in
      // charsetName, so the result matches the shifted text only where both charsets encode it the
      // same way.
      return new String(result.getBytes(), Charset.forName(charsetName));
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      // XOR every character with a repeating seven-value key; the first character is always processed
      do {
         int key;
         // The key depends only on the position modulo 7: index 8, for instance, falls into case 1
         // and is XORed with 93.
         switch(index % 7) {
         case 0:
            key = 117;
            break;
         case 1:
            key = 93;
            break;
         case 2:
            key = 61;
            break;
         case 3:
            key = 4;
            break;
         case 4:
            key = 119;
            break;
         case 5:
            key = 78;
            break;
         default:
            key = 90;
         }

         // XOR with the same key is its own inverse, so running the loop twice over an array would
         // restore the original characters.
         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < length);

      // intern() returns the canonical pooled instance of the resulting string.
      charsetName = (new String(chars)).intern();
   }
}
