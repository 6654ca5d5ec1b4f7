package unnamed;

import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.Extent2;

@SuppressWarnings("squid:S1610")
public class NullSurface extends Surface {
    /**
     * Shared instance; the private constructor prevents any other.
     */
    public static final Surface INSTANCE = new NullSurface();

    private NullSurface() {
    }

    @Override
    public String typeName(int uFlags) {
        return "null_surface";
    }

    @Override
    public void load(AcisReader stream) {
    }

    @Override
    public void save(AcisWriter stream) {
    }

    /**
     * Yields no descriptor, so callers must accept null here.
     */
    @Override
    public SurfaceDescriptor<?, ?, ?> createPcurve(Extent2 uInterval, Extent2 vInterval) {
        return null;
    }
}
