/*
 * Planar surface entity backed by PlaneData; its type name is composed from "plane" and "surface"
 * for every version.
 */
package unnamed;

import de.torrino.acis.AcisModel;

/**
 * Plane
 */
public class Plane extends SurfaceBase<PlaneData>
{
	public final static String TYPE_NAME = composeTypeName("plane", "surface");
	public Plane(AcisModel context)
	{
		super(context, new PlaneData());
	}

	@Override
	public String getTypeName(int version)
	{
		return TYPE_NAME;
	}
}
