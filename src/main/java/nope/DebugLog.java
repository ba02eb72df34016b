/*
 * Both logging methods have empty bodies, so nothing is logged whatever debug holds.
 */
package nope;

import org.bukkit.entity.Player;

public final class DebugLog
{
    public static boolean debug = false;

    public static void log(String debugMsg)
    {
    }

    private static void logPlayer(Player p, String debugMsg) {}
}
