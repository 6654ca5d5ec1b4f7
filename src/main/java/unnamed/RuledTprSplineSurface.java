/*
 * Ruled taper record that appends data after the parent's body: a range from VERSION_ANGLE_RANGE
 * on, and a span count from VERSION_SPAN_COUNT on. writeBody mirrors readBody in order and gating.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.Angle;

import java.util.Objects;

public class RuledTprSplineSurface extends VersionedEntity {
    private int spanCount;
    /**
     * Read as a SatInterval; writeBody dereferences it, so it must be set when writing versions at
     * or above VERSION_ANGLE_RANGE.
     */
    private de.torrino.geom.ValueRange range;

    @Override
    public String getTypeName(int uFlags) {
        return "ruled_tpr_spl_sur";
    }

    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    protected void readBody(AcisReader stream) throws AcisException {
        super.readBody(stream);
        if (stream.getVersion() >= VERSION_ANGLE_RANGE) {
            range = new de.torrino.acis.SatInterval(stream.readDouble(), stream.readDouble());
            // The span count is nested in the range gate, so it is present only when the range is
            // too.
            if (stream.getVersion() >= VERSION_SPAN_COUNT) {
                spanCount = stream.readInt();
            }
        }
    }

    @Override
    protected void writeBody(AcisWriter stream) throws AcisException {
        super.writeBody(stream);
        if (stream.getVersion() >= VERSION_ANGLE_RANGE) {
            stream.writeDouble(range.getMin());
            stream.writeDouble(range.getMax());
            if (stream.getVersion() >= VERSION_SPAN_COUNT) {
                stream.writeInt(spanCount);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RuledTprSplineSurface)) return false;
        if (!super.equals(o)) return false;
        RuledTprSplineSurface that = (RuledTprSplineSurface) o;
        // Equality and hashing use spanCount and the parent state, but not range.
        return spanCount == that.spanCount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), spanCount);
    }
}
