package unnamed;

import de.torrino.acis.AcisModel;

/**
 * Plane
 */
public class Plane extends SurfaceBase<Plane3>
{
	/**
	 * This name is returned for every file version.
	 */
	public final static String TYPE_NAME = composeTypeName("plane", "surface");
	public Plane(AcisModel context)
	{
		super(context, new Plane3());
	}

	@Override
	public String getTypeName(int version)
	{
		return TYPE_NAME;
	}
}
