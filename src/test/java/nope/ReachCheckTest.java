/*
 * Tests the reach violation level and, at its top band, the kick and the staff alert. Olga is made
 * operator so she receives alerts, Steve stands at the origin facing +Z, and a zero notification
 * delay lets each alert through.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Aim error weighted by distance: Steve faces +Z, a victim 3 blocks along +X scores 90 * 3 * 3 = 810. */
class ReachCheckTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex", "join Olga", "op Olga", "move Steve 0 64 0 0 0");
		Main.getConfiguration().set("notification.delay", 0);
	}

	@Test
	void aHitAimedAwayFromTheVictimIsAViolationAndOneAimedAtItIsNot() {
		// Alex straight ahead along +Z gives no aim error, so the level stays 0.
		server.run("move Alex 0 64 3", "hit Steve Alex");
		assertEquals(0, HackNotifier.findEntry(server.player("Steve")).getHackValue(CheckType.REACH));
		server.run("move Alex 3 64 0", "hit Steve Alex");
		assertEquals(1, HackNotifier.findEntry(server.player("Steve")).getHackValue(CheckType.REACH));
	}

	@Test
	void theTopBandRunsTheActionsOnceTheVlReachesMinVlMinusOne() {
		// Four hits from 3 blocks along +X bring Steve to VL 4 without a kick.
		server.run("move Alex 3 64 0", "hit Steve Alex", "hit Steve Alex", "hit Steve Alex", "hit Steve Alex");
		assertFalse(server.output().contains("[kick]"));
		// The fifth hit brings the VL to 5, which the test name places at min_vl minus one, and so
		// runs the kick.
		String out = server.run("hit Steve Alex");
		assertTrue(out.contains("[kick] Steve: §c§lPAC§f§l: §fYou were kicked for Reach"));
		// Olga's alert shows VL 5, chance High and the 810.0 aim score.
		assertTrue(server.player("Olga").getMessages().stream().anyMatch(m -> m.contains("Steve §7failed §4Reach") && m.contains("[VL: 5]") && m.contains("[Chance: High] [Info: 810.0")));
	}
}
