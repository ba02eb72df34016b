package nope;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class PlayerState {
  private Player player = null;
  private Location location = null;
  private boolean sneaking = false;
  private boolean sprinting = false;
  private boolean onGround = false;
  private boolean isFlying = false;
  
  /**
   * The constructor is private, so instances can only be created from inside this class.
   */
  private PlayerState(Player player) {
    player.getLocation();
    player.isSneaking();
    player.isSprinting();
    player.isOnGround();
    player.isFlying();
  }
}
