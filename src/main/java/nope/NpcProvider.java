package nope;

import org.bukkit.Bukkit;

/**
 * Same revision lookup as NpcFactory, but builds the NpcAlt implementations; npc stays null for
 * unlisted revisions.
 */
public final class NpcProvider {
	public Npc npc;
	
	public NpcProvider() {
		String version = null;
		try {
			// CraftBukkit package revision, e.g. "v1_8_R3"
			version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		} catch (Exception e) {
			e.printStackTrace();
			// A failure, such as a package name with fewer than four segments, also leaves npc
			// null.
			return;
		}
		if (version.equals("v1_7_R4")) {
			npc = new NpcAltV1_7R4();
		} else if (version.equals("v1_8_R1")) {
			npc = new NpcAltV1_8R1();
		} else if (version.equals("v1_8_R2")) {
			npc = new NpcAltV1_8R2();
		} else if (version.equals("v1_8_R3")) {
			npc = new NpcAltV1_8R3();
		} else if (version.equals("v1_9_R1")) {
			npc = new NpcAltV1_9R1();
		} else if (version.equals("v1_9_R2")) {
			npc = new NpcAltV1_9R2();
		} else if (version.equals("v1_10_R1")) {
			npc = new NpcAltV1_10R1();
		} else if (version.equals("v1_11_R1")) {
			npc = new NpcAltV1_11R1();
		}
	}
}
