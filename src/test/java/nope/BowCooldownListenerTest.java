/*
 * Checks that bow shots coming sooner than the fast-bow delay after the same player's last shot
 * raise the BOW_COOLDOWN level. Each test uses a fresh server with Steve and Alex joined.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BowCooldownListenerTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex");
	}

	private int vl(String name) {
		return HackNotifier.findEntry(server.player(name)).getHackValue(CheckType.BOW_COOLDOWN);
	}

	@Test
	void aFullShotSoonerThanTheDelayIsAViolationAndOneAfterItIsNot() throws InterruptedException {
		Main.getConfiguration().set("fastbow.values.delay", 300);
		server.run("shoot Steve 1.0", "shoot Steve 1.0", "shoot Alex 1.0");
		// 400 ms outlasts the 300 ms delay, so Alex's next shot is on time.
		Thread.sleep(400);
		server.run("shoot Alex 1.0");
		assertEquals(1, vl("Steve"));
		assertEquals(0, vl("Alex"));
	}

	@Test
	void theDelayScalesWithTheForceAndEveryShotRestartsIt() {
		// A zero-force shot passes at once but restarts the timer, so the full shot after it is
		// early.
		server.run("shoot Steve 1.0", "shoot Steve 0.0");
		assertEquals(0, vl("Steve"));
		server.run("shoot Steve 1.0");
		assertEquals(1, vl("Steve"));
	}
}
