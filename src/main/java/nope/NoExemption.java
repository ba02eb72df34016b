package nope;

import org.bukkit.entity.Player;

public final class NoExemption
        implements PacketHandler {

    @Override
    public final boolean isExempt(Player player) {
        // Never exempts anyone; the player argument is ignored, so null is accepted too.
        return false;
    }
}
