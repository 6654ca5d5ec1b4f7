/*
 * Surface record whose data is a new SplineSurfaceData and whose type name is the composed
 * SPLINE_NAME at any version.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class SplineSurface extends SurfaceBase<SplineSurfaceData> {
    public static final String SPLINE_NAME = composeTypeName("spline", "surface");

    public SplineSurface(AcisModel as) {
        super(as, new SplineSurfaceData());
    }

    @Override
    public String getTypeName(int version) {
        return SPLINE_NAME;
    }
}
