/*
 * Reads and writes the exact spline surface subtype by adding two optional parameter ranges and an
 * extension kind after the parent's body. readBody and writeBody first delegate to the parent and
 * then handle the extra fields in the same order, each gated by the stream version. Both methods
 * must therefore keep matching thresholds. equals and hashCode add these three fields to the
 * parent's comparison.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SatInterval;

import java.util.Objects;
import java.util.function.Function;

/**
 * Exact Spline Surface (ACIS type <tt>exact_spl_sur</tt>).
 */
public class ExactSplineSurface extends SubSurface {
    private SatInterval uRange2;
    private SatInterval vRange2;

    private SurfaceExtension extension;

    /**
     * Constructs an unnamed.ExactSplineSurface.
     */
    public ExactSplineSurface() {
    }

    /**
     * Get entity subtype description.
     *
     * @param version this parameter is ignored
     * @return "exact_spl_sur"
     */
    @Override
    public String getTypeName(int version) {
        // not dependend on version
        return "exact_spl_sur";
    }

    @Override
    protected void readBody(AcisReader in) throws AcisException {
        super.readBody(in);

        // The two ranges exist only from RANGE_VERSION on; for older input they are not read and
        // keep their previous value.
        if (in.getVersion() >= RANGE_VERSION) {
            this.uRange2 = new SatInterval(in);
            this.vRange2 = new SatInterval(in);
        }

        if (in.getVersion() >= EXTENSION_VERSION) {
            // The method reference is passed as the label-to-constant lookup, and fromLabel
            // returns null for a label it does not know.
            this.extension = in.readEnum(SurfaceExtension.class, (Function<String, SurfaceExtension>) SurfaceExtension::fromLabel);
        } else {
            // Older streams carry no extension field, so the value is set to Unextended instead of
            // staying unset.
            this.extension = SurfaceExtension.Unextended;
        }
    }

    @Override
    protected void writeBody(AcisWriter out) throws AcisException {
        super.writeBody(out);

        if (out.getVersion() >= RANGE_VERSION) {
            SatInterval.write(out, this.uRange2);
            SatInterval.write(out, this.vRange2);
        }

        // Written only at EXTENSION_VERSION or later, mirroring readBody; for older output the
        // extension value is not written.
        if (out.getVersion() >= EXTENSION_VERSION) {
            out.writeEnum(this.extension);
        }
    }

    /**
     * Always returns 21900.
     *
     * @param in input stream to read from
     * @return 21900
     */
    @Override
    public int readRevision(AcisReader in) {
        // The value is fixed and nothing is consumed from the stream.
        return 21900;
    }

    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExactSplineSurface)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        ExactSplineSurface other = (ExactSplineSurface) obj;
        return Objects.equals(uRange2, other.uRange2)
                && Objects.equals(vRange2, other.vRange2)
                && extension == other.extension;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), uRange2, vRange2, extension);
    }
}
