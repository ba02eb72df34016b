/*
 * Exercises the per-version classes the selectors return on this v1_8_R3 server by inspecting the
 * packets queued on each player's connection. The spawn, move and hide tests first record the
 * sizes of Steve's and Alex's sent lists. They then check that only Steve's list grew, with the
 * expected packet types in order. The mob tests also check ids and positions, including that
 * showing the mob again uses its last teleport target. The reader test maps entity actions to
 * numbers.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers.PlayerAction;

import anticheat.Check2;
import anticheat.NmsHandlerV4;

import net.minecraft.server.v1_8_R3.Packet;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The per-server-version classes, chosen on the stand-in server (v1_8_R3). */
class PerVersionTest {
	@TempDir
	File dataFolder;
	/**
	 * Steve is the viewer that fake entities are shown to, and Alex's connection must receive
	 * nothing.
	 */
	CraftPlayer steve;
	CraftPlayer alex;

	@BeforeEach
	void start() throws Exception {
		StandInServer server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex");
		steve = server.player("Steve");
		alex = server.player("Alex");
	}

	@Test
	void theSelectorsPickTheV1_8_R3ClassOfEachJob() {
		// Each selector is built anew, and its field holds the class picked for this server.
		assertInstanceOf(NmsHandlerV4.class, new NpcProvider().npc);
		assertInstanceOf(GlidingCheckStub.class, new NmsLoader().glidingCheck);
		assertInstanceOf(SneakActionHandler3.class, new NpcFactory().actionReader);
	}

	@Test
	void theFakePlayerIsSpawnedMovedAndDestroyedForItsViewerOnly() {
		// Sizes are taken first, so the later assertions only look at packets from this test's
		// calls.
		int steveBefore = steve.getHandle().playerConnection.sent.size();
		int alexBefore = alex.getHandle().playerConnection.sent.size();
		Check2 npc = new NpcProvider().npc;
		// The fake player copies Alex and is placed at 1 64 1 for Steve.
		npc.spawn(steve, new TrackedPlayer(alex, new Location(steve.getWorld(), 1, 64, 1), false));
		npc.teleport(new Location(steve.getWorld(), 2, 64, 2));
		npc.hide();

		List<Packet> sent = steve.getHandle().playerConnection.sent;
		assertEquals("[PacketPlayOutPlayerInfo, PacketPlayOutNamedEntitySpawn, PacketPlayOutEntityTeleport, PacketPlayOutEntityDestroy]",
				names(sent.subList(steveBefore, sent.size())));
		// The spawn packet, second after the player info, carries the fake player's own entity id
		// and Alex's name.
		assertTrue(sent.get(steveBefore + 1).toString().contains("id=" + npc.getEntityId() + ", name=Alex"));
		// The final destroy packet lists that same id.
		assertTrue(sent.get(sent.size() - 1).toString().contains("[" + npc.getEntityId() + "]"));
		assertEquals(alexBefore, alex.getHandle().playerConnection.sent.size());
	}

	@Test
	void theFakeMobIsSpawnedMovedAndDestroyedForItsViewerOnly() {
		int steveBefore = steve.getHandle().playerConnection.sent.size();
		int alexBefore = alex.getHandle().playerConnection.sent.size();
		Check2 mob = new NpcV1_8R3();
		// EntityInfo supplies id 4242, type 54 and the start location, and the mob is spawned for
		// Steve.
		mob.spawnFrom(steve, new EntityInfo(4242, 54, new Location(steve.getWorld(), 1, 64, 1), true));
		mob.teleport(new Location(steve.getWorld(), 2, 64, 2));
		mob.hide();

		List<Packet> sent = steve.getHandle().playerConnection.sent;
		assertEquals("[PacketPlayOutSpawnEntityLiving, PacketPlayOutEntityTeleport, PacketPlayOutEntityDestroy]",
				names(sent.subList(steveBefore, sent.size())));
		assertTrue(sent.get(steveBefore).toString().startsWith("PacketPlayOutSpawnEntityLiving{id=4242, type=54, x=1.0, y=64.0, z=1.0"));
		assertTrue(sent.get(steveBefore + 1).toString().startsWith("PacketPlayOutEntityTeleport{id=4242, x=2.0"));
		assertEquals("PacketPlayOutEntityDestroy{ids=[4242]}", sent.get(steveBefore + 2).toString());
		assertEquals(alexBefore, alex.getHandle().playerConnection.sent.size());
	}

	@Test
	void theFakeMobRespawnsWhereItWasLastMoved() {
		Check2 mob = new NpcV1_8R3();
		mob.spawnFrom(steve, new EntityInfo(4242, 54, new Location(steve.getWorld(), 1, 64, 1), true));
		mob.teleport(new Location(steve.getWorld(), 2, 64, 2));
		// Making the mob visible again sends a new spawn packet at the last teleport target, 2 64
		// 2, not at the first spawn point.
		mob.setInvisible(false);

		List<Packet> sent = steve.getHandle().playerConnection.sent;
		assertTrue(sent.get(sent.size() - 1).toString().startsWith("PacketPlayOutSpawnEntityLiving{id=4242, type=54, x=2.0, y=64.0, z=2.0"));
	}

	@Test
	void theGlidingTestAnswersFalse() {
		// The v1_8_R3 gliding check reports false for Steve.
		assertFalse(new NmsLoader().glidingCheck.isGliding(steve));
	}

	@Test
	void theSneakReaderMapsStartAndStopSneakingToOneAndTwo() {
		Check2 reader = new NpcFactory().actionReader;
		// START_SNEAKING reads as 1 and STOP_SNEAKING as 2. An unrelated action such as
		// START_SPRINTING reads as 0.
		assertEquals(1, reader.readAction(action(PlayerAction.START_SNEAKING)));
		assertEquals(2, reader.readAction(action(PlayerAction.STOP_SNEAKING)));
		assertEquals(0, reader.readAction(action(PlayerAction.START_SPRINTING)));
	}

	/**
	 * Builds a client ENTITY_ACTION packet whose first player-action field holds the given action,
	 * for readAction to inspect.
	 */
	private static PacketContainer action(PlayerAction action) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Client.ENTITY_ACTION);
		packet.getPlayerActions().write(0, action);
		return packet;
	}

	/**
	 * Turns the packets into their simple class names, in order, printed as a list such as "[A,
	 * B]" for string comparison.
	 */
	private static String names(List<Packet> packets) {
		return packets.stream().map(p -> p.getClass().getSimpleName()).collect(Collectors.toList()).toString();
	}
}
