package unnamed;

import de.torrino.acis.f;
import de.torrino.acis.j;
import de.torrino.acis.t;
import de.torrino.acis.x;

import java.util.Objects;
import java.util.function.Function;

/**
 * Exact Spline Surface (ACIS type <tt>exact_spl_sur</tt>).
 */
public class ExactSplineSurface extends SubSurface {
    private x uRange2;
    private x vRange2;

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
    public String typeName(int version) {
        // not dependend on version
        return "exact_spl_sur";
    }

    @Override
    protected void readBody(j in) throws f {
        super.readBody(in);

        // Ranges are read only from RANGE_VERSION on. On older input they keep their previous
        // values, null on a new instance.
        if (in.d() >= RANGE_VERSION) {
            this.uRange2 = new x(in);
            this.vRange2 = new x(in);
        }

        // Older input has no extension field. It gets Unextended, so the field is not left null in
        // that branch.
        if (in.d() >= EXTENSION_VERSION) {
            // fromLabel returns null for a label it does not know.
            this.extension = in.a(SurfaceExtension.class, (Function<String, SurfaceExtension>) SurfaceExtension::fromLabel);
        } else {
            this.extension = SurfaceExtension.Unextended;
        }
    }

    @Override
    protected void writeBody(t out) throws f {
        super.writeBody(out);

        if (out.a() >= RANGE_VERSION) {
            out.a(this.uRange2);
            out.a(this.vRange2);
        }

        // Below EXTENSION_VERSION nothing is written for the extension, so a value other than
        // Unextended does not survive such a write.
        if (out.a() >= EXTENSION_VERSION) {
            out.a(this.extension);
        }
    }

    /**
     * Always returns 21900.
     *
     * @param in input stream to read from
     * @return 21900
     */
    @Override
    public int readRevision(j in) {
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
        // The ranges may be null after reading an older version, hence Objects.equals.
        return Objects.equals(uRange2, other.uRange2)
                && Objects.equals(vRange2, other.vRange2)
                && extension == other.extension;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), uRange2, vRange2, extension);
    }
}
