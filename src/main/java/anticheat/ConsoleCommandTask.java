/*
 * Runs the stored command string as the server console each time run is invoked.
 */
package anticheat;

import org.bukkit.Bukkit;

final class ConsoleCommandTask implements Runnable {
  private final String command;
  
  ConsoleCommandTask(String command) {
    this.command = command;
  }
  
  @Override
  public final void run() {
    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), this.command);
  }
}
