/*
 * Counts EXPLOIT violations from bursts of TAB_COMPLETE packets carrying '/'. Eleven packets
 * within the delay make one violation, while ten make none.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TabCompleteCheckTest {
	@TempDir
	File dataFolder;

	private static void tabComplete(StandInServer s, String name, int times) {
		for (int i = 0; i < times; i++) s.run("packet " + name + " TAB_COMPLETE string=/");
	}

	private static int vl(StandInServer s, String name) {
		return HackNotifier.findEntry(s.player(name)).getHackValue(CheckType.EXPLOIT);
	}

	@Test
	void moreThanMaxPacketsInsideTheDelayIsAViolation() throws Exception {
		StandInServer s = new StandInServer(dataFolder);
		s.run("join Steve", "join Alex");
		tabComplete(s, "Steve", 11);
		tabComplete(s, "Alex", 10);
		assertEquals(1, vl(s, "Steve"));
		assertEquals(0, vl(s, "Alex"));
	}

	@Test
	void aPacketAfterTheDelayStartsAFreshWindow() throws Exception {
		StandInServer s = new StandInServer(dataFolder);
		// The delay is set before Alex joins. Sleeping 150 ms passes the 100 ms delay, so the
		// second ten packets start a fresh window and stay within the limit.
		Main.getConfiguration().set("exploit.values.tabcomplete.delay", 100);
		s.run("join Alex");
		tabComplete(s, "Alex", 10);
		Thread.sleep(150);
		tabComplete(s, "Alex", 10);
		assertEquals(0, vl(s, "Alex"));
	}
}
