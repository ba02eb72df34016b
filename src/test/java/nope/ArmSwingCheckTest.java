/*
 * Checks that a hit between Steve and Alex is cancelled unless the attacker sent an ARM_ANIMATION
 * packet since his previous hit. It also checks that the configured kick appears only once the
 * UNKNOWN violation level has been raised far enough.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A player's first hit is free; after it every hit needs an ARM_ANIMATION since the last one. */
class ArmSwingCheckTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		// Each player lands one hit here, so every hit in the tests comes after the free first one
		// and needs a swing.
		server.run("join Steve", "join Alex", "hit Steve Alex", "hit Alex Steve");
	}

	@Test
	void aHitWithoutASwingIsCancelledAndOneAfterASwingIsNot() {
		String out = server.run("packet Alex ARM_ANIMATION", "hit Alex Steve", "hit Steve Alex");
		assertTrue(out.contains("[hit] Alex -> Steve"));
		assertTrue(out.contains("[hit cancelled] Steve -> Alex"));
		// Alex's swing was used by his previous hit, so another hit without a new swing is
		// cancelled.
		assertTrue(server.run("hit Alex Steve").contains("[hit cancelled] Alex -> Steve"));
	}

	@Test
	void fromVlFourAHitWithoutASwingRunsTheConfiguredActions() {
		DamageTracker vl = HackNotifier.findEntry(server.player("Steve"));
		vl.add(CheckType.UNKNOWN.name, 3);
		// At level 3 an unswung hit brings no kick. The kick only appears on the next hit after
		// one more is added, and the level is then expected to be 5.
		assertFalse(server.run("hit Steve Alex").contains("[kick]"));
		vl.add(CheckType.UNKNOWN.name, 1);
		String out = server.run("hit Steve Alex");
		assertTrue(out.contains("[kick] Steve: §c§lPAC§f§l: §fYou were kicked for Experimental"));
		assertEquals(5, vl.getHackValue(CheckType.UNKNOWN));
	}
}
