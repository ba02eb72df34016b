/*
 * Tells Check2 that no player is gliding.
 */
package nope;

import anticheat.Check2;

import org.bukkit.entity.Player;

public final class NoExemption
        implements Check2 {

    @Override
    public final boolean isGliding(Player player) {
        // The player argument is ignored.
        return false;
    }
}
