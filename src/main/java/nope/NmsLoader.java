package nope;

import anticheat.Check2;
import anticheat.ElytraFlagChecker;

import org.bukkit.Bukkit;

/**
 * The class responsible for loading specific version of NMS classes.
 */
public final class NmsLoader {

	/**
	 * The adapter in use.
	 */
	public Check2 glidingCheck;

	/**
	 * The main constructor. Picks the adapter matching the server's NMS
	 * package version.
	 */
	public NmsLoader() {
		final String versionId;
		try {
			// The server class package looks like "org.bukkit.craftbukkit.v1_8_R3", so index 3 is
			// the version part. Dots are swapped for commas because split takes a regular
			// expression.
			versionId = Bukkit.getServer().getClass()
					.getPackage().getName().replace(".", ",").split(",")[3];
		} catch (final Exception exception) {
			exception.printStackTrace();
			// On failure the adapter stays null.
			return;
		}

		// A version not listed here also leaves the adapter null.
		if (versionId.equals("v1_7_R4")) {
			glidingCheck = new ExemptCheckOne();
		} else if (versionId.equals("v1_8_R1")) {
			glidingCheck = new ExemptCheckTwo();
		} else if (versionId.equals("v1_8_R2")) {
			glidingCheck = new ExemptCheckThree();
		} else if (versionId.equals("v1_8_R3")) {
			glidingCheck = new GlidingCheckStub();
		} else if (versionId.equals("v1_9_R1")) {
			glidingCheck = new CraftGlidingCheckR1();
		} else if (versionId.equals("v1_9_R2")) {
			glidingCheck = new CraftGlidingCheckR2();
		} else if (versionId.equals("v1_10_R1")) {
			glidingCheck = new FlagChecker();
		} else if (versionId.equals("v1_11_R1")) {
			glidingCheck = new ElytraFlagChecker();
		}
	}

}
