/*
 * Turns a flagged player's record into server console commands: each configured action line has
 * its placeholders filled from the CheckViolation and is dispatched as the console, after the
 * record is passed to HackNotifier.
 */
package nope;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;

public class ActionRunner {
  public int packetCount;
  public long time;
  public TabCompleteCheck check;

  public ActionRunner() {}

  /**
   * Tracking happens before any command is sent, so it still occurs when the actions list is
   * empty.
   */
  public static void run(CheckViolation info) {
    HackNotifier.sendInfo(info, true);
    List<String> lines = Main.getPlugin().getConfig().getStringList("actions"); //$NON-NLS-1$
//       Now let's do string tags
    for (String line : lines) {
      ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
      // Substitution order matters: & becomes § before <tag> is filled, so any & inside
      // Messages.tag stays unchanged.
      Bukkit.dispatchCommand(consoleSender, line.replaceAll("<player>",
                                                                        info
                                                                            .playerName).replaceAll("<hack>",
                                                                                                         info
                                                                                                             .checkName).replaceAll("&",
                                                                                                                                        "§").replaceAll("<tag>",
                                                                                                                                                        Messages.tag));
    }
  }

  public ActionRunner(TabCompleteCheck check) {}
}
