package unnamed;

import de.torrino.acis.AcisModel;

/**
 * The "cone-surface" record: a cone or cylinder, see {@link ConeSurfaceData}.
 */
public class ConeSurface extends SurfaceBase<ConeSurfaceData> {
    public static final String CONE_NAME = composeTypeName("cone", "surface");

    public ConeSurface(AcisModel as) {
        // The surface data starts fresh and is filled by the inherited readFields.
        super(as, new ConeSurfaceData());
    }

    @Override
    public String getTypeName(int version) {
        return CONE_NAME;
    }
}
