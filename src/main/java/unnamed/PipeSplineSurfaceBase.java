package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * The base of the pipe spline surfaces, {@link PipeSplineSurface}. Its own data is not known
 * here, so it reads and writes none; the pipe surface reads the common data itself.
 */
public abstract class PipeSplineSurfaceBase extends SubSurface {

    @Override
    public int readRevision(AcisReader in) {
        return VERSION;
    }

    @Override
    protected void readBody(AcisReader in) throws AcisException {
        // no own data known
    }

    @Override
    protected void writeBody(AcisWriter out) throws AcisException {
        // no own data known
    }
}
