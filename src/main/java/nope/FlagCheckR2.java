package nope;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Compiled against one server package, so loading this class fails on other server versions.
 */
public final class FlagCheckR2 implements PlayerCheck {

    @Override
    public final boolean check(final Player player) {
        // entity metadata flag 7 of the NMS handle
        return ((CraftPlayer) player).getHandle().getFlag(7);
    }
}
