/*
 * Checks that a pitch outside -90 to 90 raises PITCH_LIMIT. Steve's 120 and -95 count twice, while
 * Alex's 90 and -90 count nothing, so both bounds are allowed.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PitchLimitListenerTest {
	@TempDir
	File dataFolder;

	@Test
	void aPitchBeyondNinetyIsAViolationAndOneWithinIsNot() throws Exception {
		StandInServer server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex", "move Steve 0 64 0 0 120", "move Steve 0 64 0 0 -95", "move Alex 2 64 0 0 90", "move Alex 2 64 0 0 -90");
		assertEquals(2, HackNotifier.findEntry(server.player("Steve")).getHackValue(CheckType.PITCH_LIMIT));
		assertEquals(0, HackNotifier.findEntry(server.player("Alex")).getHackValue(CheckType.PITCH_LIMIT));
	}
}
