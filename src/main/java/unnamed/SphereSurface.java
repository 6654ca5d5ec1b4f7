/*
 * Surface record backed by a fresh Sphere data object, reported under the composed SPHERE_NAME for
 * every version.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class SphereSurface extends SurfaceBase<Sphere> {
    public static final String SPHERE_NAME = composeTypeName("sphere", "surface");

    public SphereSurface(AcisModel as) {
        super(as, new Sphere());
    }

    @Override
    public String getTypeName(int version) {
        return SPHERE_NAME;
    }
}
