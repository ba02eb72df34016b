/*
 * Holds a count and two float lists for an aim check; the static getters return the very list
 * objects held here, and isGliding always answers false.
 */
package anticheat;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class FloatListTarget implements Check2
{
	int count;
	ArrayList<Float> floats;
	ArrayList<Float> extraFloats;
	private AimCheck source;

	private FloatListTarget(final AimCheck source)
	{
		super();
		this.floats = new ArrayList<Float>();
		this.extraFloats = new ArrayList<Float>();
	}

	/**
	 * The byte argument only selects this overload; construction is passed to the private
	 * constructor that creates both lists.
	 */
	FloatListTarget(final AimCheck source, final byte ignored)
	{
		this(source);
	}

	static ArrayList getFloats(final FloatListTarget target)
	{
		return target.floats;
	}

	static ArrayList getExtraFloats(final FloatListTarget target)
	{
		return target.extraFloats;
	}

	/**
	 * This constructor creates no lists, so floats and extraFloats stay null until assigned.
	 */
	public FloatListTarget()
	{
		super();
	}

	@Override
	public boolean isGliding(final Player player)
	{
		return false;
	}
}
