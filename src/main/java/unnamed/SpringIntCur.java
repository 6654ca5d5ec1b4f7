/*
 * Intersection curve spec that adds a side (left, middle or right) to the inherited data. read and
 * write handle the superclass first, then the side: an enum label from SIDE_ENUM_VERSION on, a
 * boolean before it. Equality and hashing both include the side.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.geom.ValueRange;

import java.util.Objects;

public class SpringIntCur extends IntCurveSpec {
    /**
     * Left unless read assigns another side.
     */
    private SpringSide side = SpringSide.Left;

    @Override
    public String getTypeName(int print_version) {
        return "spring_int_cur";
    }

    @Override
    public void read(AcisReader reader) throws AcisException {
        super.read(reader);

        // older versions store the side as a logical
        if( reader.getVersion() >= SIDE_ENUM_VERSION )
            side = reader.readEnum( SpringSide.class, SpringSide::fromLabel );
        else
            side = reader.readBoolean( BooleanFormat.GU_SIDE ) ? SpringSide.Left : SpringSide.Right;
    }

    @Override
    public void write(AcisWriter writer) throws AcisException {
        super.write(writer);

        if( writer.getVersion() >= SIDE_ENUM_VERSION )
            writer.writeEnum( side );
        else {
            // The old boolean has two states, true for Left and false for Right, so Middle cannot
            // be written there and throws.
            if( side == SpringSide.Middle )
                throw new AcisException("Cannot convert middle edge to old format!");

            writer.writeBoolean( BooleanFormat.GU_SIDE, side == SpringSide.Left );
        }
    }

    @Override
    public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(ValueRange range, boolean boundary) {
        return super.getIntCurve(range, boundary);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpringIntCur)) return false;
        // A matching side is not enough; the inherited state must match too, and hashCode mixes
        // the same two parts.
        if (!super.equals(o)) return false;

        SpringIntCur that = (SpringIntCur) o;
        return side == that.side;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), side);
    }
}
