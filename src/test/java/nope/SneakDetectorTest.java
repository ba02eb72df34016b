/*
 * Floods position and entity-action packets and counts MORE_PACKETS violations. Both the move
 * window and the sneak window are set to 50 ms before the players join. A window over the limit is
 * judged when a packet arrives after it ends, and the 60 ms waits provide that.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Sneak and position packet floods, judged per window. */
class SneakDetectorTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		Main.getConfiguration().set("morepackets.values.move_delay", 50);
		Main.getConfiguration().set("morepackets.values.sneak_delay", 50);
		server.run("join Steve", "join Honest");
	}

	private void send(String name, String packet, int times) {
		for (int i = 0; i < times; i++) server.run("packet " + name + " " + packet);
	}

	private int vl(String name) {
		return HackNotifier.findEntry(server.player(name)).getHackValue(CheckType.MORE_PACKETS);
	}

	@Test
	void aWindowOverTheLimitIsAViolationAtItsEnd() {
		// Steve's 33 POSITION packets go over the limit, while Honest's 20 POSITION_LOOK packets
		// stay within it. Neither is judged yet.
		send("Steve", "POSITION", 33);
		send("Honest", "POSITION_LOOK", 20);
		assertEquals(0, vl("Steve"));
		// Waiting 60 ms closes the 50 ms window, and the next packet makes the check judge it.
		server.run("wait 60", "packet Steve POSITION", "packet Honest POSITION");
		assertEquals(1, vl("Steve"));
		assertEquals(0, vl("Honest"));
	}

	@Test
	void sneakPacketsCountThroughTheVersionsActionReader() {
		// Steve's 21 sneak starts go over the sneak limit. Sprint actions read as 0, so Honest's
		// 40 do not count as sneaks.
		send("Steve", "ENTITY_ACTION action=START_SNEAKING", 21);
		send("Honest", "ENTITY_ACTION action=START_SPRINTING", 40);
		server.run("wait 60", "packet Steve ENTITY_ACTION action=STOP_SNEAKING", "packet Honest ENTITY_ACTION action=STOP_SNEAKING");
		assertEquals(1, vl("Steve"));
		assertEquals(0, vl("Honest"));
	}

	@Test
	void sneakPacketsOverTheSneakLimitAreJudgedWithinTheWindow() {
		// With a 60-second sneak window, 23 sneak packets raise a violation before the window
		// ends. The PlayerViolationEvent in the output shows it.
		Main.getConfiguration().set("morepackets.values.sneak_delay", 60000);
		send("Steve", "ENTITY_ACTION action=START_SNEAKING", 23);
		assertTrue(server.output().contains("[event] PlayerViolationEvent of Steve"));
	}
}
