package unnamed;

import de.torrino.acis.AcisReader;

/**
 * The base of the rolling-ball blend spline surfaces, e.g. {@link RbBlendSplineSurface}.
 * Its own data is not known here: it reads and writes only the data common to all subtypes
 * (see {@link SubSurface#readData(AcisReader)}).
 */
public abstract class BlendSupport extends SubSurface {

    @Override
    public int readRevision(AcisReader in) {
        return VERSION;
    }

    @Override
    protected boolean isRational() {
        return true;
    }
}
