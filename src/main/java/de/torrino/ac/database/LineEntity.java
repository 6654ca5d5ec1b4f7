/*
 * Holds one straight hatch boundary edge as a mutable start and end point, set one coordinate at a
 * time from group codes by the reader, written back after the edge type code, and turned into an
 * AWT line for drawing.
 */
package de.torrino.ac.database;

import java.awt.Shape;
import java.awt.geom.Line2D;

import unnamed.DxfWriter;
import unnamed.MutablePoint2Impl;
import unnamed.Point2;
import unnamed.ReadContext;

/**
 * Edge of type "line" of a hatch boundary path.
 */
public class LineEntity extends HatchEdge
{
	private final MutablePoint2Impl start;
	private final MutablePoint2Impl end;

	/**
	 * Used by the reader; both points stay at the origin until their codes are read.
	 */
	LineEntity()
	{
		start = new MutablePoint2Impl();
		end = new MutablePoint2Impl();
	}

	public LineEntity(Point2 start, Point2 end)
	{
		this.start = new MutablePoint2Impl(start);
		this.end = new MutablePoint2Impl(end);
	}

	public LineEntity(LineEntity clonee)
	{
		start = new MutablePoint2Impl(clonee.start);
		end = new MutablePoint2Impl(clonee.end);
	}

	@Override
	public boolean readDouble(short key, double value, ReadContext rc)
	{
		// Codes 10/20 set the start X/Y and 11/21 the end X/Y; returning false leaves any other
		// code to the caller.
		switch (key)
		{
			// start point
			case 10:
				start.x = value;
				return true;
			case 20:
				start.y = value;
				return true;
			// end point
			case 11:
				end.x = value;
				return true;
			case 21:
				end.y = value;
				return true;
			default:
				return false;
		}
	}

	@Override
	public void write(DxfWriter writer)
	{
		// The edge type code 72 comes before the two points.
		writer.writeShort(72, EdgeType.Line.value);
		writer.writePoint(10, start);
		writer.writePoint(11, end);
	}

	@Override
	public LineEntity copy(CloneSession poc)
	{
		// The session is not used: the edge holds only its two points and no references to other
		// objects.
		return new LineEntity(this);
	}

	@Override
	public Shape toShape()
	{
		return new Line2D.Double(start.x, start.y, end.x, end.y);
	}
}
