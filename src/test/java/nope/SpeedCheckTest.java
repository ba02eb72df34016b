package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each move adds (distance - expected) to the speed level; above min_vl (3) it is a violation and the level drops to min_vl / 1.2. */
class SpeedCheckTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex", "move Steve 0.5 64 0.5", "move Alex 0.5 64 0.5");
	}

	private int vl(String name) {
		return HackNotifier.findEntry(server.player(name)).getHackValue(CheckType.SPEED);
	}

	@Test
	void aPlayerFasterThanExpectedIsAViolationAndAWalkingOneIsNot() {
		server.run("move Steve 6.5 64 0.5", "move Alex 0.7 64 0.5", "move Alex 0.9 64 0.5");
		assertEquals(1, vl("Steve"));
		assertEquals(0, vl("Alex"));
		assertEquals(2.5, Main.playerStats.get(server.player("Steve")).getValue("SPEED"), 1e-9);
	}

	@Test
	void theExcessAddsUpOverMoves() {
		// in the air the expected step is (0.2 + 0.016) * 2.2 = 0.4752, so 2.5 blocks add about 2.02
		server.run("move Steve 3 64 0.5");
		assertEquals(0, vl("Steve"));
		server.run("move Steve 5.5 64 0.5");
		assertEquals(1, vl("Steve"));
	}

	@Test
	void aHitPlayerIsAllowedTheKnockbackForItsNextMoves() {
		// the hit and its knockback widen Steve's expected step to 0.4752 * 1.95 * 2.175 for 400 ms;
		// Alex, who hit him, makes the same moves without that allowance
		server.run("hit Alex Steve", "move Steve 2 64 0.5", "move Steve 3.5 64 0.5", "move Steve 5 64 0.5",
				"move Alex 2 64 0.5", "move Alex 3.5 64 0.5", "move Alex 5 64 0.5");
		assertEquals(0, vl("Steve"));
		assertEquals(1, vl("Alex"));
	}

	@Test
	void aBlockNorthBelowIsGroundOnlyNearItsEdge() {
		// in mid-block over air both moves get the air allowance 0.4752, so 0.4 adds nothing
		server.run("block 0 63 -1 STONE", "move Steve 0.5 64 0.9", "move Steve 0.5 64 0.5");
		assertEquals(0, Main.playerStats.get(server.player("Steve")).getValue("SPEED"), 1e-9);
	}

	@Test
	void aPlayerOverhangingTheBlockEastBelowIsOnGround() {
		// both ends overhang the block east below, so the second step of 0.4 is 0.184 over the ground allowance 0.216
		server.run("block 1 63 0 STONE", "move Steve 0.8 64 0.5", "move Steve 0.8 64 0.1");
		assertEquals(0.184, Main.playerStats.get(server.player("Steve")).getValue("SPEED"), 1e-6);
	}
}
