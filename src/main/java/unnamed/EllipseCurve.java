/*
 * Wraps an EllipseCurveData as a curve record, passing parameter and point queries straight to
 * that data and reporting one type name.
 */
package unnamed;

import de.torrino.acis.AcisModel;

/**
 * The "ellipse-curve" record: a circle or ellipse, see {@link EllipseCurveData}.
 */
public class EllipseCurve extends Curve<EllipseCurveData>
{
	public static final String TYPE_NAME = composeTypeName("ellipse", "curve");

	public EllipseCurve(AcisModel context)
	{
		// The data starts empty: its center and axes stay null until filled.
		super(context, new EllipseCurveData());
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
	public String getTypeName(int version)
	{
		// The version is ignored.
		return TYPE_NAME;
	}
}
