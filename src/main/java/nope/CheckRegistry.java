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
    checks.add(new TabCompleteCheck());
    logger.info(Decoder.decode("H=.0J\u25a02[NOYRQ\u25a0") + checks.size() + Decoder.decode("\u25a0Z\\QbYR`"));
  }

}
