/*
 * Holds one gradient color stop, a position and a color; the one-argument constructor starts at
 * BY_BLOCK so reading can set the color later.
 */
package de.torrino.ac.database;

/**
 * Holder class for a gradient stop in a hatch.
 */
public class GradientStop
{
	/**
	 * Package-visible so HatchGradient can copy stops field by field.
	 */
	double    position;
	EntityColor color;

	/*===========================================================
		Constructor
	=========================================================== */
	public GradientStop(double position, EntityColor color)
	{
		this.position = position;
		this.color = color;
	}

	public GradientStop(double position)
	{
		this(position, EntityColor.BY_BLOCK);
	}

	/*===========================================================
		Public Methods
	=========================================================== */
	public double getPosition()
	{
		return position;
	}

	public EntityColor getColor()
	{
		return color;
	}

	public void setColor(EntityColor color)
	{
		this.color = color;
	}
}
