/*
 * Describes one circular arc edge of a hatch boundary. It reads center, radius, angles and
 * direction from group codes and writes them back behind edge type code 72. It also turns them
 * into a java.awt Arc2D, which draw passes to Hatch.emitShapePath. Angles are kept in degrees as
 * read and are only converted to Java's arc convention inside toShape.
 */
package de.torrino.ac.database;

import java.awt.Shape;
import java.awt.geom.Arc2D;

import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.MutablePoint2Impl;
import unnamed.Point2;
import unnamed.ReadContext;
import unnamed.Transform;

/**
 * Edge of type "circular arc".
 */
public class CircularArcEdge implements DatabaseMarker
{
	private final MutablePoint2Impl center;
	private double radius;
	private Angle startAngle;
	private Angle endAngle;
	private boolean counterClockwise;

	/**
	 * Package-level constructor used while reading: angles start at zero, radius at 0 and
	 * direction clockwise until codes 40, 50, 51 and 73 arrive.
	 */
	CircularArcEdge()
	{
		this.center = new MutablePoint2Impl();
		startAngle = Angle.ZERO_DEGREES;
		endAngle = Angle.ZERO_DEGREES;
	}

	public CircularArcEdge(Point2 c, double radius, Angle startAngle, Angle endAngle, boolean counterClockwise)
	{
		this.center = new MutablePoint2Impl(c);
		this.radius = radius;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.counterClockwise = counterClockwise;
	}

	public CircularArcEdge(CircularArcEdge clonee)
	{
		// The center is copied into a new mutable point, so changing the copy's center leaves the
		// source unchanged.
		center = new MutablePoint2Impl(clonee.center);
		radius = clonee.radius;
		startAngle = clonee.startAngle;
		endAngle = clonee.endAngle;
		counterClockwise = clonee.counterClockwise;
	}

	public Angle getStartAngle()
	{
		return startAngle;
	}

	public Angle getEndAngle()
	{
		return endAngle;
	}

	@Override
	public boolean readDouble(short key, double value, ReadContext rc)
	{
		switch (key)
		{
			/**
			 * Center point
			 */
			case 10:
				center.x = value;
				return true;
			case 20:
				center.y = value;
				return true;


			/**
			 * Arc radius
			 */
			case 40:
				radius = value;
				return true;

			/**
			 * Start angle
			 */
			case 50:
				startAngle = Angle.ofDegrees(value);
				return true;
			/**
			 * End angle
			 */
			case 51:
				endAngle = Angle.ofDegrees(value);
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean readShort(short key, short value, ReadContext rc)
	{
		switch (key)
		{
			/**
			 * Counterclockwise flag
			 */
			case 73:
				// Any nonzero value means counterclockwise; 0 means clockwise.
				counterClockwise = value != 0;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean readInt(short key, int value, ReadContext rc)
	{
		return false;
	}

	@Override
	public boolean readLong(short key, long value, ReadContext rc)
	{
		return false;
	}

	@Override
	public boolean readString(short key, String value, ReadContext rc)
	{
		return false;
	}

	@Override
	public boolean readBytes(short key, byte[] value, ReadContext rc)
	{
		return false;
	}

	@Override
	public boolean readContents(ReadContext rc)
	{
		return true;
	}

	@Override
	public FlagSet<BoundaryPathFlag> getFlags()
	{
		// Returns the shared CUSTOM_MASK set rather than flags of its own.
		return BoundaryPathFlag.CUSTOM_MASK;
	}

	@Override
	public void write(DxfWriter writer)
	{
		// The type code goes first so EdgeBoundaryPath, on reading code 72, can create the
		// matching edge before its fields arrive.
		writer.writeShort(72, EdgeType.CircularArc.value);
		writer.writePoint(10, center);
		writer.writeDouble(40, radius);
		writer.writeAngle(50, startAngle);
		writer.writeAngle(51, endAngle);
		writer.writeBoolean(73, counterClockwise);
	}

	@Override
	public CircularArcEdge copy(CloneSession poc)
	{
		return new CircularArcEdge(this);
	}

	public Shape toShape()
	{
		// Both branches end with start and sweep negated into Arc2D's angles over a square of side
		// 2*radius centered on the arc; for example counterclockwise 30 to 10 becomes Arc2D start
		// -30, extent -340.
		double startAngle = getStartAngle().toDegrees();

		/* Annoying direction conversion:
		 * DXF -> CCW positive, starting @0 = rightmost point
		 * Java -> CW positive, starting @0 = rightmost point
		 */
		double deltaAngle = getEndAngle().toDegrees() - startAngle;
		// In either direction a sweep within 1E-8 of a full turn is kept as a full circle, while
		// equal start and end angles give a sweep of 0, not a circle.
		if (counterClockwise)
		{
			// Edge goes counterclockwise (standard)
			/**
			 * When it isn't valid, it wraps around :-)
			 */
			if (Math.abs(deltaAngle - 360) < 1E-8)
				deltaAngle = 360;
			else
			{
				// Folds the counterclockwise sweep into 0..360: start 30, end 10 gives -20, which
				// becomes 340.
				while (deltaAngle < 0)
					deltaAngle += 360;
				while (deltaAngle > 360)
					deltaAngle -= 360;
			}
		}
		else
		{
			// Mirroring both values makes a clockwise sweep negative: start 30, end 10 gives start
			// -30 and sweep 20, folded to -340, which ends up as Arc2D start 30, extent 340.
			startAngle = -startAngle;
			deltaAngle = -deltaAngle;
			// Edge goes clockwise
			if (Math.abs(deltaAngle + 360) < 1E-8)
				deltaAngle = -360;
			else
			{
				while (deltaAngle > 0)
					deltaAngle -= 360;
				while (deltaAngle < -360)
					deltaAngle += 360;
			}
		}
		// Generate edge
		return new Arc2D.Double(center.x - radius, center.y - radius,
			2 * radius, 2 * radius,
			-startAngle, -deltaAngle,
			Arc2D.OPEN);
	}

	@Override
	public void draw(Point3DSink sink, Transform transform)
	{
		Shape s = toShape();
		Hatch.emitShapePath(sink, s, transform);
	}
}
