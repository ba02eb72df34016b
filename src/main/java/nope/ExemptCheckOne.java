package nope;

import org.bukkit.entity.Player;

/**
 * Check that never exempts anyone; the result is always false.
 */
public final class ExemptCheckOne implements PlayerCheck {

    @Override
    public final boolean check(final Player player) {
        return false;
    }
}
