package de.torrino.ac.database;

import java.awt.Shape;
import java.awt.geom.Line2D;

import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.MutablePoint22;
import unnamed.Point2;
import unnamed.ReadContext;
import unnamed.Transform;

/**
 * Edge of type "line" of a hatch boundary path.
 */
public class LineEntity implements DatabaseMarker
{
	private final MutablePoint22 start;
	private final MutablePoint22 end;

	/**
	 * Used by the reader; both points stay at the origin until their codes are read.
	 */
	LineEntity()
	{
		start = new MutablePoint22();
		end = new MutablePoint22();
	}

	public LineEntity(Point2 start, Point2 end)
	{
		this.start = new MutablePoint22(start);
		this.end = new MutablePoint22(end);
	}

	public LineEntity(LineEntity clonee)
	{
		start = new MutablePoint22(clonee.start);
		end = new MutablePoint22(clonee.end);
	}

	@Override
	public boolean readDouble(short key, double value, ReadContext rc)
	{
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
	public boolean readShort(short key, short value, ReadContext rc)
	{
		return false;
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
		// A single edge carries no path flags of its own and reports the fixed custom mask.
		return BoundaryPathFlag.CUSTOM_MASK;
	}

	@Override
	public void write(DxfWriter writer)
	{
		writer.writeShort(72, EdgeType.Line.value);
		writer.writePoint(10, start);
		writer.writePoint(11, end);
	}

	@Override
	public LineEntity copy(CloneSession poc)
	{
		return new LineEntity(this);
	}

	public Shape toShape()
	{
		return new Line2D.Double(start.x, start.y, end.x, end.y);
	}

	@Override
	public void draw(Point3DSink sink, Transform transform)
	{
		Hatch.emitShapePath(sink, toShape(), transform);
	}
}
