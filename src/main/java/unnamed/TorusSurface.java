/*
 * Surface record backed by new TorusSurfaceData, reported under the composed TORUS_NAME for every
 * version.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class TorusSurface extends SurfaceBase<TorusSurfaceData> {
    public static final String TORUS_NAME = composeTypeName("torus", "surface");

    public TorusSurface(AcisModel as) {
        super(as, new TorusSurfaceData());
    }

    @Override
    public String getTypeName(int version) {
        return TORUS_NAME;
    }
}
