package de.torrino.ac.database;

import java.awt.Shape;

import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import unnamed.Transform;

/**
 * Base of the edges of a hatch boundary path that are drawn from their shape (line, elliptical
 * arc, spline). A single edge carries no path flags of its own.
 */
abstract class HatchEdge implements DatabaseMarker, EdgeGroupDefaults
{
	@Override
	public FlagSet<BoundaryPathFlag> getFlags()
	{
		// A single edge carries no path flags of its own and reports the fixed custom mask.
		return BoundaryPathFlag.CUSTOM_MASK;
	}

	/**
	 * @return the edge as a shape in the coordinates of the boundary
	 */
	public abstract Shape toShape();

	@Override
	public void draw(Point3DSink sink, Transform transform)
	{
		Hatch.emitShapePath(sink, toShape(), transform);
	}

	/**
	 * Start and sweep of an arc in degrees, as {@link CircularArcEdge} brings them into Java's
	 * direction: a counterclockwise sweep into 0..360, a clockwise one (start and sweep negated)
	 * into -360..0; a sweep of exactly a full turn is kept.
	 *
	 * @param startAngle       the start angle
	 * @param endAngle         the end angle
	 * @param counterClockwise whether the arc goes counterclockwise
	 * @return the start and the sweep in degrees; Arc2D takes both negated
	 */
	static double[] arcSweep(Angle startAngle, Angle endAngle, boolean counterClockwise)
	{
		double start = startAngle.toDegrees();
		double delta = endAngle.toDegrees() - start;
		if (counterClockwise)
		{
			if (Math.abs(delta - 360) >= 1E-8)
			{
				while (delta < 0)
					delta += 360;
				while (delta > 360)
					delta -= 360;
			}
			else
				delta = 360;
		}
		else
		{
			start = -start;
			delta = -delta;
			if (Math.abs(delta + 360) >= 1E-8)
			{
				while (delta > 0)
					delta -= 360;
				while (delta < -360)
					delta += 360;
			}
			else
				delta = -360;
		}
		return new double[] { start, delta };
	}
}
