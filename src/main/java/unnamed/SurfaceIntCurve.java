/*
 * Surface intersection curve spec that adds one boolean after the base fields, but only for stream
 * versions at or above VERSION_SURF_INT_FLAG. Older streams keep the default true. Equality and
 * hashing extend the base with this flag.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.geom.ValueRange;

import java.util.Objects;

public class SurfaceIntCurve extends IntCurveSpec {
    /**
     * Defaults to true so that objects read from older versions, which lack the flag, still hold a
     * value.
     */
    private boolean flag = true;

    @Override
    public String getTypeName(final int version) {
        return "surf_int_cur";
    }

    @Override
    public void read(final AcisReader reader) throws AcisException {
        super.read(reader);
        // The same version test guards write, so a stream read and written at one version keeps
        // its layout.
        if(reader.getVersion() >= VERSION_SURF_INT_FLAG) {
            flag = reader.readBoolean(BooleanFormat.TRUE_FALSE);
        }
    }

    @Override
    public void write(final AcisWriter writer) throws AcisException {
        super.write(writer);
        if(writer.getVersion() >= VERSION_SURF_INT_FLAG) {
            writer.writeBoolean(BooleanFormat.TRUE_FALSE, flag);
        }
    }

    @Override
    public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(final ValueRange domain, final boolean reverse) {
        // Adds nothing to the base result.
        return super.getIntCurve(domain, reverse);
    }

    //region auxiliaries
    @Override
    public boolean equals(final Object o) {
        if(this == o) {
            return true;
        }
        // Only objects of this class or its subclasses can be equal, even when the base fields
        // match.
        if(!(o instanceof SurfaceIntCurve)) {
            return false;
        }
        if(!super.equals(o)) {
            return false;
        }
        final SurfaceIntCurve that = (SurfaceIntCurve)o;
        return flag == that.flag;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, keeping equal objects at equal hashes.
        return Objects.hash(super.hashCode(), flag);
    }
    //endregion
}
