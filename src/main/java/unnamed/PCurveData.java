/*
 * Reads and writes a parameter-space curve in the ACIS stream, along with its reversal flag and,
 * from VERSION_PCURVE_RANGE on, a parameter range. The static readPCurve and write pair handle a
 * missing curve by writing the tag "null_pcurve" and returning null when it is read back. The
 * evaluate method turns the stored curve into a 2D spline over the requested extent.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisObject;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.geom.ValueRange;

/**
 * A parametric curve, i.e. 2D curve in parameter space
 */
public class PCurveData implements AcisObject, de.torrino.acis.AcisStorable {
    public static final AcisObject NULL_PCURVE = new NullPCurve();
    /**
     * When set, every evaluation runs the stored curve in the opposite direction.
     */
    private boolean reversed;
    private ParamSpaceCurve curve;
    /**
     * These stay 0 for curves read from versions before VERSION_PCURVE_RANGE, because only newer
     * versions store them.
     */
    private double rangeStart;
    private double rangeEnd;

    public boolean isOnSurface(final Surface pmetric) {
        // A curve that was never read is never on any surface.
        return curve != null && curve.isOnSurface(pmetric);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public String getTypeName(final int version) {
        // This tag is the same for every version; the static write puts it before the body so that
        // readPCurve can find it again.
        return "pcurve";
    }

    @Override
    public void read(final AcisReader reader) throws AcisException {
        reversed = reader.readBoolean(BooleanFormat.REVERSAL);
        // Older versions hold no range and always hold an ExpParCurve, so that curve is read
        // directly instead of by type.
        if(reader.getVersion() < VERSION_PCURVE_RANGE) {
            curve = new ExpParCurve();
            curve.read(reader);
        } else {
            curve = ParamSpaceCurve.readParamSpaceCurve(reader);
            rangeStart = reader.readDouble();
            rangeEnd = reader.readDouble();
        }
    }

    @Override
    public void write(final AcisWriter writer) throws AcisException {
        writer.writeBoolean(BooleanFormat.REVERSAL, reversed);
        ParamSpaceCurve.write(writer, curve);
        // The range is written under the same version test as in read, so a stream written here
        // can be read back.
        if(writer.getVersion() >= VERSION_PCURVE_RANGE) {
            writer.writeDouble(rangeStart);
            writer.writeDouble(rangeEnd);
        }
    }

    /**
     * Read a pcurve
     *
     * @param reader the reader
     * @return the pcurve
     */
    public static PCurveData readPCurve(final AcisReader reader) throws AcisException {
        final String type = reader.readString();
        switch(type) {
            case "null_pcurve":
                // Null is the counterpart of write(null), so the two methods round-trip a missing
                // curve.
                return null;
            case "pcurve":
                final PCurveData curve = new PCurveData();
                curve.read(reader);
                return curve;
            default:
                throw new AcisException("Unsupported type of parameter space curve primitive: " + type + "!");
        }
    }

    /**
     * Write a null-safe pcurve
     *
     * @param writer the writer
     * @param curve  the curve
     * @throws AcisException if something goes wrong
     */
    public static void write(final AcisWriter writer, final PCurveData curve) throws AcisException {
        if(curve == null) {
            writer.writeString("null_pcurve");
        } else {
            writer.writeString(curve.getTypeName(writer.getVersion()));
            curve.write(writer);
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public Spline<?, ?, ?, Point2, Vector2> evaluate(final ValueRange extent, final boolean reversed) {
        if(curve == null) return null;
        // The flags combine by XOR: when both the caller's flag and the stored one are true, the
        // curve is evaluated unreversed.
        final Spline<?, ?, ?, Point2, Vector2> c = curve.evaluate(this.reversed ? extent.reversed() : extent, reversed ^ this.reversed);
        // The spline is mapped through the stored range; a null spline from the curve stays null.
        return c != null ? c.transform(AffineMap.fromRange(rangeStart, rangeEnd)) : null;
    }
}
