/*
 * Reads the CraftBukkit package revision from the running server's class and builds the matching
 * fake-player implementation, which callers read through the public npc field once the constructor
 * returns.
 */
package nope;

import anticheat.Check2;
import anticheat.FakePlayer2;
import anticheat.NmsHandlerFallback;
import anticheat.NmsHandlerV1;
import anticheat.NmsHandlerV2;
import anticheat.NmsHandlerV3;
import anticheat.NmsHandlerV4;
import anticheat.NmsHandlerV5;
import anticheat.NmsHandlerV6;

import org.bukkit.Bukkit;

/**
 * Same revision lookup as NpcFactory, but builds the fake-player implementations; npc stays null for
 * unlisted revisions.
 */
public final class NpcProvider {
	public Check2 npc;
	
	public NpcProvider() {
		String version = null;
		// Dots become commas before splitting because split takes a regex, where a bare dot would
		// match every character; index 3 is the fourth package segment.
		try {
			// CraftBukkit package revision, e.g. "v1_8_R3"
			version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		} catch (Exception e) {
			e.printStackTrace();
			// A package name with fewer than four segments throws before this point, and returning
			// leaves npc null.
			return;
		}
		if (version.equals("v1_7_R4")) {
			npc = new NmsHandlerV1();
		} else if (version.equals("v1_8_R1")) {
			npc = new NmsHandlerV2();
		} else if (version.equals("v1_8_R2")) {
			npc = new NmsHandlerV3();
		} else if (version.equals("v1_8_R3")) {
			npc = new NmsHandlerV4();
		} else if (version.equals("v1_9_R1")) {
			npc = new NmsHandlerV5();
		} else if (version.equals("v1_9_R2")) {
			npc = new NmsHandlerV6();
		} else if (version.equals("v1_10_R1")) {
			npc = new FakePlayer2();
		} else if (version.equals("v1_11_R1")) {
			npc = new NmsHandlerFallback();
		}
	}
}
