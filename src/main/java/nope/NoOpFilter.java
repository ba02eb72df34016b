package nope;

import org.bukkit.entity.Player;

public final class NoOpFilter
implements VersionAdapter {
    @Override
    public final boolean shouldSkip(Player player) {
        // Never skips any player, so every player is always processed.
        return false;
    }
}
