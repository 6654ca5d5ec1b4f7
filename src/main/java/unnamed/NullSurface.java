/*
 * Singleton surface that holds no data: reading and writing consume and emit nothing, its type
 * name is "null_surface", and it builds no parametric descriptor.
 */
package unnamed;

import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.ValueRange;

@SuppressWarnings("squid:S1610")
public class NullSurface extends Surface {
    public static final Surface INSTANCE = new NullSurface();

    private NullSurface() {
    }

    @Override
    public String getTypeName(int uFlags) {
        return "null_surface";
    }

    @Override
    public void read(AcisReader stream) {
    }

    @Override
    public void write(AcisWriter stream) {
    }

    @Override
    public SurfaceDescriptor<?, ?, ?> createPcurve(ValueRange uInterval, ValueRange vInterval) {
        // No descriptor is built, whatever intervals are passed.
        return null;
    }
}
