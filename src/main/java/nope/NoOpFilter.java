/*
 * Reports every player as not gliding, whatever their state.
 */
package nope;

import anticheat.Check2;

import org.bukkit.entity.Player;

public final class NoOpFilter
implements Check2 {
    @Override
    public final boolean isGliding(Player player) {
        return false;
    }
}
