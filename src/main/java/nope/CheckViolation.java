/*
 * Holds one check violation (the check, the check's name, the player, a chance, a value string and
 * a VL) and reads a player's ping by reflection into the server's internal player object. The full
 * constructor fixes type at 5, while the no-arg constructor leaves every field at its default.
 */
package nope;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CheckViolation
{
    CheckType check;
    public String checkName;
    public String playerName;

    int chance;
    String value;
    int vl;
    int type;

    public CheckViolation(CheckType hack, String player, int chance, String value, int vl)
    {
        this.check = hack;
        // Reads name from hack at once, so a null CheckType throws NullPointerException here.
        this.checkName = this.check.name;
        this.playerName = player;
        this.chance = chance;
        this.value = value;
        this.vl = vl;
        this.type = 5;
    }

    public final CheckType getCheck()
    {
        return this.check;
    }

    public final String getCheckName()
    {
        return this.checkName;
    }

    public final String getPlayerName()
    {
        return this.playerName;
    }

    public final int getChance()
    {
        return this.chance;
    }

    public final String getValue()
    {
        return this.value;
    }


    public final int getVL()
    {
        return this.vl;
    }


    public final int getType()
    {
        return this.type;
    }

    public CheckViolation() {}

    /**
     * A ping of 200 or more counts as high; since getPing returns 0 on failure, a failed lookup
     * reads as low ping.
     */
    private static boolean hasHighPing(Player p){
        if (getPing(p) >= 200)
            return true;
        return false;
    }

    public static int getPing(Player p){
        String bpName = Bukkit.getServer().getClass().getPackage().getName();
        // Takes the last package segment, e.g. a package ending in ".v1_10_R1" gives "v1_10_R1".
        String version = bpName.substring(bpName.lastIndexOf(".") + 1, bpName.length());

        try {
            Class<?> craftPlayer = Class.forName("org.bukkit.craftbukkit." + version + ".entity.CraftPlayer");
            Object craftPlayer2 = craftPlayer.cast(p);
            Method getHandle = craftPlayer2.getClass().getMethod("getHandle");
            Object entityPlayer = getHandle.invoke(craftPlayer2);
            // getDeclaredField sees only the runtime class's own fields, not inherited ones.
            Field ping = entityPlayer.getClass().getDeclaredField("ping");
            return ping.getInt(entityPlayer);

        } catch (Exception e) {
            // Any reflection failure ends here and yields 0.
            e.printStackTrace();
            return 0;
        }
    }

}
