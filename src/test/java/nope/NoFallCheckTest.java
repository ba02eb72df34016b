/*
 * Counts NO_FALL violations from moves that claim ground. Setup puts one stone at 0 63 0 and joins
 * Steve and Alex.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A client ground claim where the server sees no ground and only air around the block below is a violation. */
class NoFallCheckTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex", "block 0 63 0 STONE");
	}

	private int vl(String name) {
		return HackNotifier.findEntry(server.player(name)).getHackValue(CheckType.NO_FALL);
	}

	@Test
	void aGroundClaimInTheAirIsAViolationAndOnAStoneIsNot() {
		// Steve claims ground at y 70 over nothing. Alex claims it standing on the stone, then
		// leaves with an air claim, which is not judged.
		server.run("move Steve 5.5 70 5.5 ground", "move Alex 0.5 64 0.5 ground", "move Alex 0.5 66 0.5 air");
		assertEquals(1, vl("Steve"));
		assertEquals(0, vl("Alex"));
	}

	@Test
	void aBlockNextToTheOneBelowClearsTheClaim() {
		// The stone at 6 69 5 sits beside 5 69 5, the block below Steve's feet at 70.3, so his
		// claim stands.
		server.run("block 6 69 5 STONE", "move Steve 5.5 70.3 5.5 ground");
		assertEquals(0, vl("Steve"));
	}

	@Test
	void aCarpetOnASinglePillarIsGround() {
		// Alex at 64.0625 is on the carpet at 0 64 0, which rests on the single stone.
		server.run("block 0 64 0 CARPET", "move Alex 0.5 64.0625 0.5 ground");
		assertEquals(0, vl("Alex"));
	}
}
