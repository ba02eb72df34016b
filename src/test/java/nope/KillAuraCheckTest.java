/*
 * Feeds attack packets, arm swings and hits to the kill-aura sampler, then reads the counts and
 * aim it broadcasts after each tenth hit. Steve holds pac.bypass.reach and stands 3 blocks along
 * +Z from Alex, facing yaw 90. Alex faces yaw 0.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The first hit starts a sample, hits 2 to 9 fill it, the 10th broadcasts the counts and the aim. */
class KillAuraCheckTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex", "perm Steve pac.bypass.reach", "move Steve 0.5 64 3.5 90 0", "move Alex 0.5 64 0.5 0 0");
	}

	/**
	 * Each round sends a USE_ENTITY attack naming victimId, then an arm swing, then the hit on the
	 * other player. The output of all rounds is joined together.
	 */
	private String hits(String player, int victimId, int n) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < n; i++)
			out.append(server.run("packet " + player + " USE_ENTITY int=" + victimId + " use=ATTACK", "packet " + player + " ARM_ANIMATION",
					"hit " + player + " " + (player.equals("Alex") ? "Steve" : "Alex")));
		return out.toString();
	}

	@Test
	void theTenthHitBroadcastsTheCountsAndTheAimOfTheSample() {
		// Nine hits only fill the sample, so no value2 line is printed yet.
		assertFalse(hits("Alex", 1, 9).contains("value2"));
		String out = hits("Alex", 1, 1);
		assertTrue(out.contains("[Broadcast] §asuccessfulClick: 9") && out.contains("[Broadcast] §aclickCount :9"));
		assertTrue(out.contains("[Broadcast] §dvalue1: 0.0") && out.contains("[Broadcast] §bvalue2: 100.0%"));
		// Steve's own position and yaw give his sample 83.333336% instead of 100%.
		assertTrue(hits("Steve", 2, 10).contains("[Broadcast] §bvalue2: 83.333336%"));
	}

	@Test
	void eachHitIsJudgedByThePositionsAtThatHit() {
		hits("Alex", 1, 9);
		// Before the tenth hit, Steve moves to Alex's side, off the +Z line Alex faces.
		server.run("move Steve 3.5 64 0.5 0 0");
		assertTrue(hits("Alex", 1, 1).contains("[Broadcast] §bvalue2: 100.0%"));
	}

	@Test
	void aYawBeyondOneTurnAimsTheSameWay() {
		// Yaw 360 is one full turn from 0, so Alex still faces Steve and scores 100%.
		server.run("move Alex 0.5 64 0.5 360 0");
		assertTrue(hits("Alex", 1, 10).contains("[Broadcast] §bvalue2: 100.0%"));
	}
}
