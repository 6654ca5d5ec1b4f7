package unnamed;

import de.torrino.acis.SatException;
import de.torrino.acis.SatInterval;
import de.torrino.acis.SatReader;
import de.torrino.acis.SatWriter;

import java.util.Objects;

public class PipeSplineSurface extends ConeSurface3 {
    private Curve2 pipeParams;
    private SatInterval pipeOrigin;

    @Override
    public int readRevision(SatReader stream) {
        return VERSION;
    }

    @Override
    public String typeName(int uFlags) {
        return "pipe_spl_sur";
    }

    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    protected void readBody(SatReader stream) throws SatException {
        // The superclass body comes first on both read and write.
        super.readBody(stream);

        pipeParams = Curve2.readCurve(stream);
        pipeOrigin = new SatInterval(stream);
        // From VERSION_SUBSURFACE_DATA, readData replaces the range triples. Between
        // VERSION_PARAMETER_RANGES and that revision only the triples are stored. Older streams
        // carry neither and leave uRange and vRange untouched.
        if (stream.readRevision() >= VERSION_SUBSURFACE_DATA) {
            readData(stream);
        } else if (stream.readRevision() >= VERSION_PARAMETER_RANGES) {
            uRange = new DoubleArrayTriple(stream);
            vRange = new DoubleArrayTriple(stream);
        }
    }

    @Override
    protected void writeBody(SatWriter stream) throws SatException {
        super.writeBody(stream);

        Curve2.writeCurve(stream, pipeParams);
        stream.writeObject(pipeOrigin);
        // Must mirror the branches in readBody so the layout matches.
        if (stream.readRevision() >= VERSION_SUBSURFACE_DATA) {
            writeData(stream);
        } else if (stream.readRevision() >= VERSION_PARAMETER_RANGES) {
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
        return Objects.equals(pipeParams, that.pipeParams) &&
                Objects.equals(pipeOrigin, that.pipeOrigin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), pipeParams, pipeOrigin);
    }
}
