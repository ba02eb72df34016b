/*
 * Answers the gliding query with false for every player, whatever their state.
 */
package nope;

import anticheat.Check2;

import org.bukkit.entity.Player;

public final class NoIgnoreHandler
implements Check2 {
    @Override
    public final boolean isGliding(Player player) {
        return false;
    }
}
