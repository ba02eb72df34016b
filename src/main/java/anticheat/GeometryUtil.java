/*
 * Static helpers that compute look angles and flat distances between two Locations; the fields and
 * constructors hold no logic of their own.
 */
package anticheat;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class GeometryUtil {
   long timestamp;
   double speed;
   double maxSpeed;
   private MoveCheckListener host;

   GeometryUtil(MoveCheckListener host) {
   }

   public GeometryUtil() {
   }

   /**
    * Returns yaw in x and pitch in y, with yaw offset by -90 so a target one block along +X gives
    * atan2(0,1)=0, minus 90, which is -90; pitch is negative when the target is higher. Yaw is not
    * normalized.
    */
   public static Vector getYawPitch(Location from, Location to) {
      Vector vector = new Vector(to.getX() - from.getX(), to.getY() - from.getY(), to.getZ() - from.getZ());
      double horizontalDist = Math.sqrt(vector.getX() * vector.getX() + vector.getZ() * vector.getZ());
      float yaw = (float)(Math.atan2(vector.getZ(), vector.getX()) * 180.0D / Math.PI) - 90.0F;
      float pitch = (float)(-(Math.atan2(vector.getY(), horizontalDist) * 180.0D / Math.PI));
      return new Vector(yaw, pitch, 0);
   }

   /**
    * Maps any angle into [-180, 180): 370 becomes 10, 190 becomes -170, and -190 keeps its sign
    * under % and becomes 170.
    */
   public static double normalizeAngle(double angle) {
      double result = angle % 360.0D;
      if(result >= 180.0D) {
         result -= 360.0D;
      }

      if(result < -180.0D) {
         result += 360.0D;
      }

      return result;
   }

   /**
    * Uses only X and Z, so height and world are ignored.
    */
   public static double horizontalDistance(Location locA, Location locB) {
      double horizontal = Math.sqrt((locB.getX() - locA.getX()) * (locB.getX() - locA.getX()) + (locB.getZ() - locA.getZ()) * (locB.getZ() - locA.getZ()));
      return Math.abs(horizontal);
   }
}
