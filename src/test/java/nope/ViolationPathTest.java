/*
 * Drives the violation path on a server where Alex is operator, Bob holds a permission and Carl
 * holds neither. A violation raises the per-player value kept in the DamageTracker entry and fires
 * PlayerViolationEvent. It then alerts staff, subject to notification.enabled and
 * notification.delay, and runs the configured commands through ActionRunner. The delay starts at
 * zero so that first alerts are sent.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.ralrira.pac.api.PlayerViolationEvent;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import anticheat.ConfigManager;
import anticheat.ViolationActions;

/** The violation path: VL, the API event, staff alerts and the configured commands. */
class ViolationPathTest {
	@TempDir
	File dataFolder;
	StandInServer server;
	CraftPlayer steve;
	/**
	 * Collects each PlayerViolationEvent the test listener receives, in arrival order.
	 */
	final List<PlayerViolationEvent> events = new ArrayList<>();

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex", "op Alex", "join Bob", "join Carl");
		steve = server.player("Steve");
		// Bob gets the permission that Decoder.decode returns, and the alert test expects exactly
		// one alert to reach him.
		server.player("Bob").addPermission(Decoder.decode("]U\\R[Ve\u001B[\\aVSVPNaV\\["));
		Main.getConfiguration().set("notification.delay", 0);
	}

	/**
	 * Registers a listener that records each PlayerViolationEvent and cancels it when cancel is
	 * true. It has to be called before the actions it should observe.
	 */
	private void listen(boolean cancel) {
		server.main.getServer().getPluginManager().registerEvents(new Listener() {
			@EventHandler
			void onViolation(PlayerViolationEvent e) {
				events.add(e);
				e.setCancelled(cancel);
			}
		}, server.main.getPlugin());
	}

	@Test
	void aViolationRaisesTheVlAndFiresTheEvent() {
		listen(false);
		// Twelve tab completes make the 11th and 12th violations, each firing one event with VL 1
		// and then 2.
		for (int i = 0; i < 12; i++) server.run("packet Steve TAB_COMPLETE string=/");
		assertEquals(2, HackNotifier.findEntry(steve).getHackValue(CheckType.EXPLOIT));
		assertEquals(2, events.size());
		assertEquals("Exploit", events.get(0).getHackType());
		assertEquals(1, events.get(0).getVL());
		assertEquals(2, events.get(1).getVL());
	}

	@Test
	void aCancellingListenerLeavesTheResultDoingNothing() {
		listen(true);
		// Sets SPEED's action entry at configPath plus "1" to cancel. The cancelled event still
		// leaves a result with neither enabled nor verbose set.
		Main.getConfiguration().set(CheckType.SPEED.configPath + "1", "cancel");
		ConfigManager result = ViolationActions.handleViolation(steve, CheckType.SPEED);
		assertEquals(1, events.size());
		assertFalse(result.isEnabled() || result.isVerbose());
	}

	@Test
	void theVlResetsTwoHundredTicksAfterTheLastAdd() {
		// The add at tick 150 restarts the 200-tick timer. After 349 ticks the value is still 3,
		// and one more tick clears it.
		DamageTracker vl = HackNotifier.findEntry(steve);
		vl.add("Speed", 2);
		server.run("tick 150");
		vl.add("Speed", 1);
		server.run("tick 199");
		assertEquals(3, vl.getHackValue(CheckType.SPEED));
		server.run("tick 1");
		assertEquals(0, vl.getHackValue(CheckType.SPEED));
	}

	@Test
	void alertsReachOpsAndPermissionHoldersOnlyWhileEnabledAndOncePerDelay() {
		// Alex as operator and Bob through his permission each get the alert, while Steve and Carl
		// get none.
		HackNotifier.sendInfo(new CheckViolation(CheckType.SPEED, "Steve", 2, "moved too fast", 1), true);
		assertTrue(server.player("Alex").getMessages().stream().anyMatch(m -> m.contains("Steve §7failed §4Speed") && m.contains("[VL: 1] [Ping: 0]")
				&& m.contains("[Chance: Medium]") && m.contains("[Info: moved too fast")));
		assertEquals(1, server.player("Bob").getMessages().stream().filter(m -> m.contains("failed")).count());
		assertFalse(steve.getMessages().stream().anyMatch(m -> m.contains("failed")));
		assertFalse(server.player("Carl").getMessages().stream().anyMatch(m -> m.contains("failed")));

		// With a 60-second delay, the next two alerts send Alex nothing but still add to Steve's
		// Speed value, for 3 in all.
		Main.getConfiguration().set("notification.delay", 60000);
		HackNotifier.sendInfo(new CheckViolation(CheckType.SPEED, "Steve", -1, null, 1), true);
		HackNotifier.sendInfo(new CheckViolation(CheckType.SPEED, "Steve", -1, null, 1), true);
		assertEquals(1, server.player("Alex").getMessages().stream().filter(m -> m.contains("failed")).count());
		assertEquals(3, HackNotifier.findEntry(steve).getHackValue(CheckType.SPEED));

		// With notifications disabled, even a plain broadcast does not reach Alex.
		Main.getConfiguration().set("notification.enabled", false);
		HackNotifier.broadcast("quiet");
		assertFalse(server.player("Alex").getMessages().stream().anyMatch(m -> m.endsWith("quiet")));
	}

	@Test
	void theConfiguredCommandsRunWithThePlaceholdersFilled() {
		// Running the actions for a Speed violation kicks Steve with the tag and reason filled in,
		// which takes him offline.
		ActionRunner.run(new CheckViolation(CheckType.SPEED, "Steve", -1, null, 1));
		assertTrue(server.output().contains("[kick] Steve: §c§lPAC§f§l: §fYou were kicked for Speed"));
		assertFalse(steve.isOnline());
	}
}
