/*
 * Tests that moving with an inventory that holds items open closes it and cancels the move. Before
 * each test, Steve is placed at x 0 and Alex at x 2.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InventoryMoveCheckTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex", "move Steve 0 64 0", "move Alex 2 64 0");
	}

	@Test
	void movingWithAFilledInventoryOpenClosesItAndCancelsTheMove() {
		// Alex's empty inventory is left open and his move stands, so only a filled inventory
		// triggers the check.
		String out = server.run("inventory Steve DIAMOND_SWORD", "move Steve 0.2 64 0", "inventory Alex", "move Alex 2.2 64 0");
		assertTrue(out.contains("[inventory] Steve closes Chest"));
		assertEquals(0, server.player("Steve").getLocation().getX());
		assertFalse(out.contains("Alex closes"));
		assertEquals(2.2, server.player("Alex").getLocation().getX());
	}

	@Test
	void knockbackAndTurningOnTheSpotAreNotChecked() {
		// Only yaw and pitch change here, while the position stays at 0 64 0.
		String out = server.run("inventory Steve DIAMOND_SWORD", "move Steve 0 64 0 90 10");
		// The velocity makes the next 0.4 step count as knockback, which the check lets through,
		// so Steve ends at x 0.4.
		server.player("Steve").setVelocity(new Vector(0.4, 0, 0));
		out += server.run("move Steve 0.4 64 0");
		assertFalse(out.contains("closes"));
		assertEquals(0.4, server.player("Steve").getLocation().getX());
	}
}
