/*
 * Static angle and distance helpers over Bukkit locations.
 */
package anticheat;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public final class GeometryUtil2 {
    public static Vector directionTo(Location from, Location to) {
        double dx = to.getX() - from.getX();
        double dy = to.getY() - from.getY();
        double dz = to.getZ() - from.getZ();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        // The Vector holds yaw in x and pitch in y, in degrees: a target 1 block along +z and 1
        // block up gives yaw 90 - 90 = 0 and pitch -45.
        float yaw = (float)(Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f;
        float pitch = (float)(-(Math.atan2(dy, horizontalDist) * 180.0 / Math.PI));
        return new Vector(yaw, pitch, 0.0f);
    }

    public static double normalizeDegrees(double degrees) {
        // Java's % keeps the dividend's sign, so results fall in [-180, 180): 540 gives 180 and
        // then -180, and -190 becomes 170.
        double angle = degrees % 360.0;
        if (angle >= 180.0) {
            angle -= 360.0;
        }
        if (angle < -180.0) {
            angle += 360.0;
        }
        return angle;
    }

    public static double horizontalDistance(Location a, Location b) {
        return Math.abs(Math.sqrt((b.getX() - a.getX()) * (b.getX() - a.getX()) + (b.getZ() - a.getZ()) * (b.getZ() - a.getZ())));
    }
}
