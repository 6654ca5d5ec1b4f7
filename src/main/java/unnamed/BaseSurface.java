package unnamed;

import de.torrino.acis.AcisReader;

/**
 * The base of the taper spline surfaces, e.g. {@link RuledTprSplineSurface} through {@link VersionedEntity}.
 * Its own data is not known here: it reads and writes only the data common to all subtypes
 * (see {@link SubSurface#readData(AcisReader)}).
 */
public abstract class BaseSurface extends SubSurface {

    @Override
    public int readRevision(AcisReader in) {
        return VERSION;
    }
}
