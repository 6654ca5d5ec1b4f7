package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisObject;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisVersion;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SatInterval;
import de.torrino.geom.ValueRange;
import de.torrino.util.debug.Debug;

import java.util.Objects;

/**
 * The base class of the subtypes of a spline surface (see {@link SplineSurfaceData}), e.g. an exact,
 * swept or offset spline surface. A subtype reads its own data in {@link #readBody(AcisReader)}
 * and the data common to all subtypes with {@link #readData(AcisReader)}.
 */
public abstract class SubSurface implements AcisObject {

    /** The newest ACIS version whose subtype data layout these classes know. */
    protected static final int VERSION = AcisVersion.of(218, 0);

    /** The parameter box in u, {@code null} until read. */
    protected ValueRange uBox;
    /** The parameter box in v, {@code null} until read. */
    protected ValueRange vBox;
    /** The discontinuities in u, {@code null} until read. */
    protected DoubleArrayTriple uRange;
    /** The discontinuities in v, {@code null} until read. */
    protected DoubleArrayTriple vRange;
    /** Where the surface is singular, {@code null} if the data does not tell. */
    protected SingularityState singularityState;

    /**
     * Returns the newest ACIS version whose layout this subtype reads.
     *
     * @param in the reader
     * @return the version
     */
    public abstract int readRevision(AcisReader in);

    /**
     * Returns whether the surface is represented by a rational spline.
     *
     * @return {@code true} if rational
     */
    protected abstract boolean isRational();

    @Override
    public final void read(AcisReader in) throws AcisException {
        if (in.getVersion() > readRevision(in)) {
            Debug.warn("Reading spline surface subtype %0 of version %1 with the layout of version %2", getTypeName(in.getVersion()), in.getVersion(), readRevision(in));
        }
        readBody(in);
    }

    @Override
    public final void write(AcisWriter out) throws AcisException {
        writeBody(out);
    }

    /**
     * Reads the data of this subtype. By default only the common data.
     *
     * @param in the reader
     * @throws AcisException if the data cannot be read
     */
    protected void readBody(AcisReader in) throws AcisException {
        readData(in);
    }

    /**
     * Writes the data of this subtype, in the order of {@link #readBody(AcisReader)}.
     *
     * @param out the writer
     * @throws AcisException if the data cannot be written
     */
    protected void writeBody(AcisWriter out) throws AcisException {
        writeData(out);
    }

    /**
     * Reads the data common to all subtypes, stored from {@link #VERSION_SUBSURFACE_DATA} on:
     * the parameter boxes in u and v, then the discontinuities in u and v.
     *
     * @param in the reader
     * @throws AcisException if the data cannot be read
     */
    protected void readData(AcisReader in) throws AcisException {
        if (in.getVersion() >= VERSION_SUBSURFACE_DATA) {
            uBox = new SatInterval(in);
            vBox = new SatInterval(in);
            uRange = new DoubleArrayTriple(in);
            vRange = new DoubleArrayTriple(in);
        }
    }

    /**
     * Writes the data common to all subtypes, see {@link #readData(AcisReader)}.
     *
     * @param out the writer
     * @throws AcisException if the data cannot be written
     */
    protected void writeData(AcisWriter out) throws AcisException {
        if (out.getVersion() >= VERSION_SUBSURFACE_DATA) {
            SatInterval.write(out, uBox);
            SatInterval.write(out, vBox);
            uRange.write(out);
            vRange.write(out);
        }
    }

    /**
     * Returns where the surface is singular.
     *
     * @return the state, {@code null} if unknown
     */
    public SingularityState getSingularityState() {
        return singularityState;
    }

    /**
     * Creates a descriptor for a part of the surface. The subtypes here store no approximating
     * spline, so there is none by default; subtypes that can build their surface override this.
     *
     * @param uInterval the u parameter range
     * @param vInterval the v parameter range
     * @return the descriptor, {@code null} if the surface cannot be built
     */
    public SurfaceDescriptor<?, ?, ?> createPcurve(ValueRange uInterval, ValueRange vInterval) {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubSurface that = (SubSurface) o;
        return Objects.equals(uBox, that.uBox) &&
                Objects.equals(vBox, that.vBox) &&
                Objects.equals(uRange, that.uRange) &&
                Objects.equals(vRange, that.vRange);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uBox, vBox, uRange, vRange);
    }
}
