/*
 * Holds a location, start time and spot id, plus a helper that reports whether a material's
 * numeric id is one of six listed ids.
 */
package anticheat;

import org.bukkit.Location;
import org.bukkit.Material;

public class VehicleFlagItem
{
	public Location location;
	public long startTime;
	public int spotId;
	private MovementCheck source;

	VehicleFlagItem(final MovementCheck source)
	{
		super();
	}

	public VehicleFlagItem()
	{
		super();
	}

	public static boolean isVehicleMaterial(final Material material)
	{
		final int id = material.getId();
		return id == 333 || id == 444 || id == 445 || id == 446 || id == 447 || id == 448;
	}
}
