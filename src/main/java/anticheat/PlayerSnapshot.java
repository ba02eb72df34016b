/*
 * Names a player, its location and four movement flags; every field keeps its default, null or
 * false.
 */
package anticheat;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class PlayerSnapshot {
  private Player player;
  private Location location;
  private boolean sneaking;
  private boolean flying;
  private boolean onGround;
  private boolean sprinting;

/**
 * A null player throws NullPointerException at the first call.
 */
private PlayerSnapshot(final Player player)
{
        // The values are read but not stored
        player.getLocation();
        player.isSneaking();
        player.isSprinting();
        player.isOnGround();
        player.isFlying();
}
}
