/*
 * Reports whether a material's numeric id is one of six fixed ids, 333 or 444 through 448; any
 * other id gives false.
 */
package anticheat;

import org.bukkit.Material;

public final class MaterialCheck {
   public static boolean isSpecialMaterial(Material materialId) {
      int testingId = materialId.getId();
      switch (testingId) {
         case 333:
         case 444:
         case 445:
         case 446:
         case 447:
         case 448:
            return true;
         default:
            return false;
      }
   }
}
