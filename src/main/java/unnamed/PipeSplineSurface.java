/*
 * Extends the base pipe record with a curve and an interval written after the base fields. The
 * trailing part depends on the version: streams at VERSION_SUBSURFACE_DATA or later use the shared
 * data block, older streams at VERSION_PARAMETER_RANGES or later carry the u and v range triples
 * inline, and earlier streams carry neither.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.SatInterval;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.util.Objects;

public class PipeSplineSurface extends PipeSplineSurfaceBase {
    private CurveData pipeParams;
    private SatInterval pipeOrigin;

    @Override
    public int readRevision(AcisReader stream) {
        return VERSION;
    }

    @Override
    public String getTypeName(int uFlags) {
        return "pipe_spl_sur";
    }

    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    protected void readBody(AcisReader stream) throws AcisException {
        // Base fields come first, and writeBody calls super in the same position so the layout
        // round-trips.
        super.readBody(stream);

        pipeParams = CurveData.readCurve(stream);
        pipeOrigin = new SatInterval(stream);
        if (stream.getVersion() >= VERSION_SUBSURFACE_DATA) {
            readData(stream);
        } else if (stream.getVersion() >= VERSION_PARAMETER_RANGES) {
            uRange = new DoubleArrayTriple(stream);
            vRange = new DoubleArrayTriple(stream);
        }
    }

    @Override
    protected void writeBody(AcisWriter stream) throws AcisException {
        super.writeBody(stream);

        CurveData.writeCurve(stream, pipeParams);
        SatInterval.write(stream, pipeOrigin);
        if (stream.getVersion() >= VERSION_SUBSURFACE_DATA) {
            writeData(stream);
        } else if (stream.getVersion() >= VERSION_PARAMETER_RANGES) {
            // uRange and vRange must be non-null when writing to versions in this band.
            uRange.write(stream);
            vRange.write(stream);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PipeSplineSurface)) return false;
        if (!super.equals(o)) return false;
        PipeSplineSurface that = (PipeSplineSurface) o;
        // Fields of the base class are already compared by super.equals above.
        return Objects.equals(pipeParams, that.pipeParams) &&
                Objects.equals(pipeOrigin, that.pipeOrigin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), pipeParams, pipeOrigin);
    }
}
