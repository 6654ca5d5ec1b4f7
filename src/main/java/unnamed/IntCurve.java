/*
 * Curve entity whose parameter lookup, point evaluation and bounding box all delegate to the
 * IntCurveData created in its constructor; its type name is composed from "intcurve" and "curve".
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.geom.Segment;

public class IntCurve extends Curve<IntCurveData>
{
	public static final String TYPE_NAME = composeTypeName("intcurve", "curve");
	public IntCurve(AcisModel context)
	{
		super(context, new IntCurveData());
	}

	@Override
	public double paramOf(Point3 point)
	{
		return getCurveData().paramOf(point);
	}

	@Override
	public Point3 pointAt(double t)
	{
		return getCurveData().pointAt(t);
	}

	@Override
	public Segment boundingBox()
	{
		return getCurveData().boundingBox();
	}

	@Override
	public String getTypeName(int version)
	{
		return TYPE_NAME;
	}
}
