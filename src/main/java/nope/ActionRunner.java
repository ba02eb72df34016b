/*
 * Turns a flagged player's record into server console commands: each configured action line has
 * its placeholders filled from the PlayerInfo and is dispatched as the console, after the player
 * is passed to PlayerTracker.
 */
package nope;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;

public class ActionRunner {
  public int value;
  public long time;
  public Check5 check;

  public ActionRunner() {}

  /**
   * Tracking happens before any command is sent, so it still occurs when the actions list is
   * empty.
   */
  public static void run(PlayerInfo info) {
    PlayerTracker.track(info, true);
    List<String> lines = ActionPlugin.getPlugin().getConfig().getStringList("actions"); //$NON-NLS-1$
//       Now let's do string tags
    for (String line : lines) {
      ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
      // Substitution order matters: & becomes § before <tag> is filled, so any & inside
      // Strings.tag stays unchanged.
      Bukkit.dispatchCommand(consoleSender, line.replaceAll("<player>",
                                                                        info
                                                                            .playerName).replaceAll("<hack>",
                                                                                                         info
                                                                                                             .hackName).replaceAll("&",
                                                                                                                                        "§").replaceAll("<tag>",
                                                                                                                                                        Strings.tag));
    }
  }

  public ActionRunner(Check5 check) {}
}
