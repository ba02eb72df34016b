/*
 * Places stone at 0 63 0 and 2 63 0, then advances one tick so the check has each player's
 * position before the tested moves.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each tick: an airborne step over 0.396 (squared, sideways) puts the player back where the last tick saw it. */
class MovementCheckTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex", "block 0 63 0 STONE", "block 2 63 0 STONE", "tick");
	}

	@Test
	void anAirborneStepOverTheLimitIsTeleportedBackAndASmallOneIsNot() {
		// Steve's airborne 2-block step is far over the limit, and he returns to where the setup
		// tick saw him. Alex's short hop stays under it.
		String out = server.run("move Steve 2.5 66 0.5 air", "move Alex 0.9 64.4 0.5 air", "tick");
		assertTrue(out.contains("[teleport] Steve to 0.50 64.00 0.50"));
		assertFalse(out.contains("[teleport] Alex"));
	}

	@Test
	void aLongStepOnTheGroundIsLeftAlone() {
		// A long step made on the ground is not checked, so no teleport follows.
		String out = server.run("move Alex 2.5 64 0.5 ground", "tick");
		assertFalse(out.contains("[teleport]"));
	}
}
