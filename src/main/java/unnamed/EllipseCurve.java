package unnamed;

import de.torrino.acis.AcisModel;

/**
 * The "ellipse-curve" record: a circle or ellipse, see {@link EllipseCurve2}.
 */
public class EllipseCurve extends Curve<EllipseCurve2>
{
	/**
	 * This name is returned for every file version.
	 */
	public static final String TYPE_NAME = composeTypeName("ellipse", "curve");

	public EllipseCurve(AcisModel context)
	{
		super(context, new EllipseCurve2());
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
		return TYPE_NAME;
	}
}
