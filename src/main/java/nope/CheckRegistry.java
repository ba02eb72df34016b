/*
 * Builds the list of Check instances in a fixed order, then logs a message containing the number
 * registered.
 */
package nope;

import java.util.ArrayList;
import java.util.logging.Logger;

public final class CheckRegistry {

  public ArrayList<Check> checks = new ArrayList<>();

  /**
   * Appends without clearing, so a second call adds every check again and the logged count
   * doubles.
   */
  public final void init(final Logger logger) {
    checks.add(new Check8());
    checks.add(new Check20());
    checks.add(new Check6());
    checks.add(new Check18());
    checks.add(new Check30());
    checks.add(new Check22());
    checks.add(new Check24());
    checks.add(new Check9());
    checks.add(new Check19());
    checks.add(new Check4());
    checks.add(new Check5());
    checks.add(new Check14());
    checks.add(new Check3());
    logger.info(StringDecoder.decode("H=.0J\u25a02[NOYRQ\u25a0") + checks.size() + StringDecoder.decode("\u25a0Z\\QbYR`"));
  }

}
