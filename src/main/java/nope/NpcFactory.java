package nope;

import anticheat.Check2;

import org.bukkit.Bukkit;

/**
 * Picks the sneak-action reader for the running server revision; actionReader stays null on any
 * revision not listed below.
 */
public final class NpcFactory {
	public Check2 actionReader;
	
	public NpcFactory() {
		String version = null;
		try {
			// CraftBukkit package revision, e.g. "v1_8_R3"
			version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here leaves actionReader null, so callers must check it before use.
			return;
		}
		if (version.equals("v1_7_R4")) {
			actionReader = new EntityIdHandler();
		} else if (version.equals("v1_8_R1")) {
			actionReader = new SneakActionHandler();
		} else if (version.equals("v1_8_R2")) {
			actionReader = new SneakActionHandler2();
		} else if (version.equals("v1_8_R3")) {
			actionReader = new SneakActionHandler3();
		} else if (version.equals("v1_9_R1")) {
			actionReader = new SneakActionHandler4();
		} else if (version.equals("v1_9_R2")) {
			actionReader = new SneakActionReaderTwo();
		} else if (version.equals("v1_10_R1")) {
			actionReader = new SneakActionReaderThree();
		} else if (version.equals("v1_11_R1")) {
			actionReader = new SneakActionResolver();
		}
	}
}
