package de.torrino.ac.database;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;

import de.torrino.geom.Angle;
import unnamed.DxfWriter;
import unnamed.MutablePoint2Impl;
import unnamed.Point2;
import unnamed.ReadContext;
import unnamed.Vector2;

/**
 * Edge of type "elliptical arc" of a hatch boundary path: a center, the end point of the major
 * axis (relative to the center), the ratio of the minor to the major axis and the start and end
 * parameter angles.
 */
public class EllipticalArcEntity extends HatchEdge
{
	private final MutablePoint2Impl center;
	private final MutablePoint2Impl majorAxis;
	private double axisRatio;
	private Angle startAngle;
	private Angle endAngle;
	private boolean counterClockwise;

	/**
	 * Used by the reader; all values stay zero until their codes are read.
	 */
	EllipticalArcEntity()
	{
		center = new MutablePoint2Impl();
		majorAxis = new MutablePoint2Impl();
		startAngle = Angle.ZERO_DEGREES;
		endAngle = Angle.ZERO_DEGREES;
	}

	public EllipticalArcEntity(Point2 center, Vector2 majorAxis, double axisRatio, Angle startAngle, Angle endAngle,
		boolean counterClockwise)
	{
		this.center = new MutablePoint2Impl(center);
		this.majorAxis = new MutablePoint2Impl(majorAxis);
		this.axisRatio = axisRatio;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.counterClockwise = counterClockwise;
	}

	public EllipticalArcEntity(EllipticalArcEntity clonee)
	{
		center = new MutablePoint2Impl(clonee.center);
		majorAxis = new MutablePoint2Impl(clonee.majorAxis);
		axisRatio = clonee.axisRatio;
		startAngle = clonee.startAngle;
		endAngle = clonee.endAngle;
		counterClockwise = clonee.counterClockwise;
	}

	@Override
	public boolean readDouble(short key, double value, ReadContext rc)
	{
		switch (key)
		{
			// center
			case 10:
				center.x = value;
				return true;
			case 20:
				center.y = value;
				return true;
			// end point of the major axis, relative to the center
			case 11:
				majorAxis.x = value;
				return true;
			case 21:
				majorAxis.y = value;
				return true;
			// minor axis as a fraction of the major axis
			case 40:
				axisRatio = value;
				return true;
			case 50:
				startAngle = Angle.ofDegrees(value);
				return true;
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
			// counterclockwise flag
			case 73:
				counterClockwise = value != 0;
				return true;
			default:
				return false;
		}
	}

	@Override
	public void write(DxfWriter writer)
	{
		writer.writeShort(72, EdgeType.EllipticalArc.value);
		writer.writePoint(10, center);
		writer.writePoint(11, majorAxis);
		writer.writeDouble(40, axisRatio);
		writer.writeAngle(50, startAngle);
		writer.writeAngle(51, endAngle);
		writer.writeBoolean(73, counterClockwise);
	}

	@Override
	public EllipticalArcEntity copy(CloneSession poc)
	{
		return new EllipticalArcEntity(this);
	}

	/**
	 * The arc as a shape: an arc of the axis-parallel ellipse, turned onto the major axis and
	 * moved to the center. The directions are handled like those of {@link CircularArcEdge}.
	 */
	@Override
	public Shape toShape()
	{
		final double[] sweep = arcSweep(startAngle, endAngle, counterClockwise);
		final double major = Math.hypot(majorAxis.x, majorAxis.y);
		final double minor = major * axisRatio;
		final Arc2D arc = new Arc2D.Double(-major, -minor, 2 * major, 2 * minor, -sweep[0], -sweep[1], Arc2D.OPEN);
		final AffineTransform placement = AffineTransform.getTranslateInstance(center.x, center.y);
		placement.rotate(Math.atan2(majorAxis.y, majorAxis.x));
		return placement.createTransformedShape(arc);
	}
}
