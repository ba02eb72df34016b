/*
 * Builds the list of Check instances in a fixed order, then logs a message containing the number
 * registered.
 */
package nope;

import anticheat.ViolationActions;

import java.util.ArrayList;
import java.util.logging.Logger;

public final class CheckRegistry {

  public ArrayList<ViolationActions> checks = new ArrayList<>();

  /**
   * Appends without clearing, so a second call adds every check again and the logged count
   * doubles.
   */
  public final void init(final Logger logger) {
    checks.add(new BotAttackListener());
    checks.add(new BotAttack());
    checks.add(new DamageIndicatorListener());
    checks.add(new anticheat.ReachCheck());
    checks.add(new anticheat.BowCooldownListener());
    checks.add(new anticheat.ChatCooldownGuard());
    checks.add(new anticheat.ChatFilterListener());
    checks.add(new anticheat.InteractGuard());
    checks.add(new anticheat.InventoryMoveCheck());
    checks.add(new anticheat.PitchLimitListener());
    checks.add(new ArmSwingCheck());
    checks.add(new HitDistanceCheck());
    checks.add(new KillAuraCheck());
    checks.add(new MovementCheck());
    checks.add(new NoFallCheck());
    checks.add(new SpeedCheck());
    checks.add(new SneakDetector());
    checks.add(new TabCompleteCheck());
    logger.info(Decoder.decode("H=.0J\u25a02[NOYRQ\u25a0") + checks.size() + Decoder.decode("\u25a0Z\\QbYR`"));
  }

}
