package nope;

import org.bukkit.Bukkit;

/**
 * Picks the Npc implementation for the running server revision; npc stays null on any revision not
 * listed below.
 */
public final class NpcFactory {
	public Npc npc;
	
	public NpcFactory() {
		String version = null;
		try {
			// CraftBukkit package revision, e.g. "v1_8_R3"
			version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here leaves npc null, so callers must check it before use.
			return;
		}
		if (version.equals("v1_7_R4")) {
			npc = new NpcV1_7R4();
		} else if (version.equals("v1_8_R1")) {
			npc = new NpcV1_8R1();
		} else if (version.equals("v1_8_R2")) {
			npc = new NpcV1_8R2();
		} else if (version.equals("v1_8_R3")) {
			npc = new NpcV1_8R3();
		} else if (version.equals("v1_9_R1")) {
			npc = new NpcV1_9R1();
		} else if (version.equals("v1_9_R2")) {
			npc = new NpcV1_9R2();
		} else if (version.equals("v1_10_R1")) {
			npc = new NpcV1_10R1();
		} else if (version.equals("v1_11_R1")) {
			npc = new NpcV1_11R1();
		}
	}
}
