package nope;

import org.bukkit.Material;

/**
 * Tells whether a material is one of the boat items.
 */
public final class BoatItems {

	public static boolean isBoatItem(final Material mat) {
		final int id = mat.getId();
		// Matches legacy numeric material ids; any other id returns false.
		switch (id) {
			case 333: // boat
			case 444: // spruce boat
			case 445: // birch boat
			case 446: // jungle boat
			case 447: // acacia boat
			case 448: // dark oak boat
				return true;
			default:
				return false;
		}
	}

}
