/*
 * Answers Check2's gliding test by casting to the version-bound CraftPlayer and reading its
 * handle's flag; any other Player type throws ClassCastException.
 */
package nope;

import anticheat.Check2;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FlagChecker implements Check2 {
    @Override
    public final boolean isGliding(Player player){
        // entity metadata flag 7: elytra gliding
        return ((CraftPlayer)player).getHandle().getFlag(7);
    }

}
