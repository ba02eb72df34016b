/*
 * Reads a player's ping from the server's internal player object by reflection, finding the
 * CraftBukkit package for the running server at run time; isPingHigh compares that value with a
 * fixed limit.
 */
package nope;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PingCheck {

    /**
     * 200 counts as high and 199 does not; when reflection fails getPing yields 0, so this reports
     * false.
     */
    private static boolean isPingHigh(final Player p) {
        if (getPing(p) >= 200) {
            return true;
        }
        return false;
    }

    public static int getPing(final Player p) {
        final String pack = Bukkit.getServer().getClass().getPackage().getName();
        // For a server package "org.bukkit.craftbukkit.v1_9_R2", the text after the last dot is
        // "v1_9_R2".
        final String version = pack.substring(pack.lastIndexOf(".") + 1, pack.length());
        try {
            final Class<?> craftPlayer = Class.forName("org.bukkit.craftbukkit." + version + ".entity.CraftPlayer");
            final Object craftPlayers = craftPlayer.cast(p);
            final Method handle = craftPlayers.getClass().getMethod("getHandle");
            final Object entityPlayer = handle.invoke(craftPlayers);
            // getDeclaredField finds ping only if the handle's own runtime class declares it;
            // otherwise the catch prints the error and returns 0.
            final Field pingField = entityPlayer.getClass().getDeclaredField("ping");
            return pingField.getInt(entityPlayer);
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
