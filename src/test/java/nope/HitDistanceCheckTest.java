/*
 * Drives melee hits and victim moves across ticks and looks for the 'hekss' broadcast from the
 * hit-distance check. Each test starts with Steve and Alex joined on a fresh server.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 4 ticks after a melee hit on a player, a victim that moved under 0.8 or rose under 0.4 is broadcast. */
class HitDistanceCheckTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex");
	}

	@Test
	void aVictimThatBarelyMovedIsBroadcastAndAKnockedBackOneIsNot() {
		assertTrue(server.run("hit Alex Steve", "tick 4").contains("[Broadcast] §6§lhekss"));
		// Alex moves up and away before the fourth tick, so he counts as knocked back and nothing
		// is broadcast.
		String out = server.run("hit Steve Alex", "move Alex 1.0 64.42 0.5", "tick", "move Alex 1.5 64.8 0.5", "tick 3");
		assertFalse(out.contains("hekss"));
	}

	@Test
	void aVictimOnFireIsSkipped() {
		// Fire ticks make the check skip Steve as a victim, even though he never moves.
		server.player("Steve").setFireTicks(100);
		assertFalse(server.run("hit Alex Steve", "tick 4").contains("hekss"));
	}
}
