/*
 * Exercises PACAPI, VL and VLManager against a StandInServer where Steve and Alex have joined and
 * Alex is op before each test. The tests cover notifications to other players, config edits saved
 * to config.yml in the temp folder and read back, per-hack violation counts and when they clear,
 * and lookup of tracked players.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import me.ralrira.pac.api.PACAPI;
import me.ralrira.pac.api.PACModule;
import me.ralrira.pac.api.vl.VL;
import me.ralrira.pac.api.vl.VLManager;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The API another plug-in calls, against the running plug-in. */
class ApiTest {
	@TempDir
	File dataFolder;
	StandInServer server;
	CraftPlayer steve;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		// The notification test expects opped Alex to receive the alert and Steve to receive no
		// "failed" line.
		server.run("join Steve", "join Alex", "op Alex");
		steve = server.player("Steve");
	}

	@Test
	void eachPacapiCallWorksOnTheRunningPlugin() throws Exception {
		PACAPI api = new PACAPI(server.main.getPlugin());
		assertTrue(api.getAddons().contains(server.main.getPlugin()));
		PACModule module = new PACModule("Custom");
		api.addCustomModule(module);
		assertSame(module, api.getCustomModules().get(api.getCustomModules().size() - 1));
		assertEquals("1.0", api.getVersionPAC());

		// The ping is written straight onto the handle, and both getPing and the notification text
		// are expected to read back this 87.
		steve.getHandle().ping = 87;
		assertEquals(87, api.getPing(steve));
		api.sendNotification("Fly", steve, "hovered", 3);
		assertTrue(server.player("Alex").getMessages().contains("§c§lPAC§f§l: §aSteve §7failed §4Fly §7check §7[VL: 3] [Ping: 87] [Info: hovered]"));
		assertFalse(steve.getMessages().stream().anyMatch(m -> m.contains("failed")));

		// setConfig turns SPEED off immediately, and saveConfig must write it out so the file
		// contains enabled: false.
		api.setConfig("speed.enabled", false);
		assertFalse(CheckType.SPEED.isEnabled());
		api.saveConfig();
		assertTrue(Files.readString(new File(dataFolder, "config.yml").toPath()).contains("enabled: false"));
		// Overwriting the file with a small config shows that reloadConfig really reads it: SPEED
		// turns on again and Messages.tag takes the value "T ".
		Files.writeString(new File(dataFolder, "config.yml").toPath(), "messages:\n  tag: 'T '\n  no-perm: 'N'\nspeed:\n  enabled: true\n");
		api.reloadConfig();
		assertTrue(CheckType.SPEED.isEnabled());
		assertEquals("T ", Messages.tag);
	}

	@Test
	void vlAddsPerHackAndClearsTwoHundredTicksAfterTheLastAdd() {
		VL vl = new VL(steve);
		vl.add("Speed", 2);
		server.run("tick 100");
		vl.add("Speed", 1);
		vl.add("Fly", 1);
		assertEquals(3, vl.getVL("Speed"));
		assertEquals(0, vl.getVL("Reach"));
		// Speed is 2 at tick 0 and 3 at tick 100, when Fly gets 1. After 199 more ticks Fly still
		// holds 1, and one tick later, 200 after the last add, Speed reads 0.
		server.run("tick 199");
		assertEquals(1, vl.getVL("Fly"));
		server.run("tick 1");
		assertEquals(0, vl.getVL("Speed"));
	}

	@Test
	void vlManagerFindsPlayersAndDropsOfflineOnes() {
		VLManager manager = new VLManager();
		VL steveVl = new VL(steve), alexVl = new VL(server.player("Alex"));
		manager.addPlayer(steveVl);
		manager.addPlayer(alexVl);
		assertSame(alexVl, manager.getVL(server.player("Alex")));
		// Quitting Steve is expected to drop him from the manager while Alex's entry stays found.
		server.run("quit Steve");
		assertSame(alexVl, manager.getVL(server.player("Alex")));
		assertFalse(manager.contains(steve));
		manager.removePlayer(server.player("Alex"));
		assertNull(manager.getVL(server.player("Alex")));
	}
}
