/*
 * Checks that after Steve hits Alex, Steve is sent Alex's metadata entry 6 as 20.0, while Alex is
 * sent his own value, 19.0.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DamageIndicatorListenerTest {
	@TempDir
	File dataFolder;

	@Test
	void othersSeeTheFakeHealthAndTheVictimItsOwn() throws Exception {
		StandInServer s = new StandInServer(dataFolder);
		s.run("join Steve", "join Alex");
		// The entity id ties both expected packets to Alex.
		int alex = s.player("Alex").getEntityId();
		String out = s.run("hit Steve Alex");
		assertTrue(out.contains("[packet to Steve] ENTITY_METADATA [" + alex + "] [[6=20.0]]"));
		assertTrue(out.contains("[packet to Alex] ENTITY_METADATA [" + alex + "] [[6=19.0]]"));
	}
}
