package nope;

import org.bukkit.entity.Player;

public final class NoIgnoreHandler
implements PacketProcessor {
    /**
     * Never ignores any player, so every player's packets are processed.
     */
    @Override
    public final boolean isIgnored(Player player) {
        return false;
    }
}
