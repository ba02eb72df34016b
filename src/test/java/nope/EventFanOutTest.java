/*
 * Registers two recording checks and drives one of each supported action through the server. It
 * then expects both recorders to hold the same hooks in the same order. Each Recorder hook appends
 * a label, so list order is dispatch order. Joining must also create the player's HackNotifier
 * entry and playerStats record.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import anticheat.ViolationActions;

/** The fan-out hands each Bukkit event to every registered check and adds each joining player's entries. */
class EventFanOutTest {
	@TempDir
	File dataFolder;

	/**
	 * Overrides every ViolationActions hook the test drives, so any dispatch to a check leaves a
	 * label behind.
	 */
	static final class Recorder extends ViolationActions {
		final List<String> hooks = new ArrayList<>();

		/**
		 * A PlayerTeleportEvent arriving here is labelled apart from a plain move. Such a dispatch
		 * would show up as an extra entry against the expected list.
		 */
		public void onPlayerMove(PlayerMoveEvent e) { hooks.add(e instanceof PlayerTeleportEvent ? "teleport-as-move" : "move"); }
		public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent e) { hooks.add("prelogin"); }
		public void onPlayerJoin(PlayerJoinEvent e) { hooks.add("join"); }
		public void onPlayerQuit(PlayerQuitEvent e) { hooks.add("quit"); }
		public void onPlayerInteract(PlayerInteractEvent e) { hooks.add("interact"); }
		public void onEntityShootBow(EntityShootBowEvent e) { hooks.add("shoot"); }
		public void onEntityDamageByEntity(EntityDamageByEntityEvent e) { hooks.add("hit"); }
		public void onAsyncPlayerChat(AsyncPlayerChatEvent e) { hooks.add("chat"); }
		public void onPlayerKick(PlayerKickEvent e) { hooks.add("kick"); }
		public void onPlayerTeleport(PlayerTeleportEvent e) { hooks.add("teleport"); }
		public void onPlayerCommand(PlayerCommandPreprocessEvent e) { hooks.add("command"); }
		public void onSignChange(SignChangeEvent e) { hooks.add("sign"); }
	}

	@Test
	void everyHookReachesEveryCheckAndJoinAddsThePlayersEntries() throws Exception {
		StandInServer server = new StandInServer(dataFolder);
		Recorder first = new Recorder(), second = new Recorder();
		// The recorders are added before any action, so they also see the prelogin and both joins.
		Main.moduleRegistry.checks.add(first);
		Main.moduleRegistry.checks.add(second);
		server.run("prelogin Steve", "join Steve", "join Alex");
		// Joining must have created the player's HackNotifier entry and stats record. Both are
		// read through the player object.
		assertNotNull(HackNotifier.findEntry(server.player("Steve")));
		assertNotNull(Main.playerStats.get(server.player("Alex")));
		server.run("move Steve 0.5 64 1.5", "chat Steve hi", "command Steve say hi",
				"interact Steve RIGHT_CLICK_AIR", "shoot Steve 1.0", "hit Steve Alex", "sign Steve 0 64 0 a|b|c|d",
				"console kick Alex", "quit Steve");
		// Kicking Alex from the console yields kick and then quit for Alex, followed by Steve's
		// own quit. This is why two quits close the list.
		List<String> expected = List.of("prelogin", "join", "join", "move", "chat", "command", "interact", "shoot", "hit", "sign",
				"kick", "quit", "quit");
		// Both recorders must match, so each event reaches every check and not just the first in
		// the list.
		assertEquals(expected, first.hooks);
		assertEquals(expected, second.hooks);
	}
}
