/*
 * Check2 implementation whose gliding test reports false for every player.
 */
package nope;

import anticheat.Check2;

import org.bukkit.entity.Player;

public final class ExemptCheckOne implements Check2 {

    @Override
    public final boolean isGliding(final Player player) {
        return false;
    }
}
