/*
 * Counts INTERACT_SETTINGS violations for clicks on liquid blocks. Setup places still water, lava
 * and stone at three separate spots.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InteractGuardTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex", "block 5 63 5 STATIONARY_WATER", "block 6 63 6 LAVA", "block 7 63 7 STONE");
	}

	private int vl(String name) {
		return HackNotifier.findEntry(server.player(name)).getHackValue(CheckType.INTERACT_SETTINGS);
	}

	@Test
	void clickingALiquidIsAViolationAndClickingStoneIsNot() {
		// Right-clicking water and left-clicking lava each add one for Steve. Alex's click on
		// stone adds nothing.
		server.run("interact Steve RIGHT_CLICK_BLOCK 5 63 5", "interact Steve LEFT_CLICK_BLOCK 6 63 6", "interact Alex RIGHT_CLICK_BLOCK 7 63 7");
		assertEquals(2, vl("Steve"));
		assertEquals(0, vl("Alex"));
	}

	@Test
	void boatItemsAndAirClicksAreNotChecked() {
		String out = server.run("hold Alex BOAT_SPRUCE", "interact Alex RIGHT_CLICK_BLOCK 5 63 5", "hold Alex STONE", "interact Alex RIGHT_CLICK_AIR");
		assertEquals(0, vl("Alex"));
		// The -1 limit keeps a trailing empty piece, so pieces minus one counts every ': done'
		// even at the very end of the output. The test expects two.
		assertEquals(2, out.split(": done", -1).length - 1);
	}
}
