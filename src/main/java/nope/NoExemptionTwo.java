package nope;

import org.bukkit.entity.Player;

public final class NoExemptionTwo
        implements PacketHandler {

    @Override
    public final boolean isExempt(Player player) {
        // Always false whatever player is passed, so no player is ever exempt.
        return false;
    }
}
