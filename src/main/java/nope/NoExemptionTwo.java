/*
 * Tells Check2 that no player is gliding, whatever the player.
 */
package nope;

import anticheat.Check2;

import org.bukkit.entity.Player;

public final class NoExemptionTwo
        implements Check2 {

    @Override
    public final boolean isGliding(Player player) {
        // The player argument is not read.
        return false;
    }
}
