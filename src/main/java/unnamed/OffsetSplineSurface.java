/*
 * Reads and writes an offset spline surface record: a nested base surface and the offset distance,
 * then flags whose presence depends on the stream version. readBody and writeBody must keep the
 * same field order and version gates, or records will not round-trip. From VERSION_SUBSURFACE_DATA
 * on, the parameter boxes are no longer written inline and come from the shared block handled by
 * readData and writeData. Equality and hashing cover every field and pass the double offset
 * through NumericUtil helpers.
 */
package unnamed;

import de.torrino.acis.BooleanFormat;
import de.torrino.acis.AcisException;
import de.torrino.acis.SatInterval;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisVersion;
import de.torrino.acis.AcisWriter;

import java.util.Objects;

public class OffsetSplineSurface extends SubSurface {
    /**
     * Streams at or above this version add wrapU, and VERSION_EXTRA_FLAG additionally adds wrapV;
     * both checks sit inside the closure-flag gate.
     */
    private static final int VERSION_SPLIT_FLAG = AcisVersion.of(215, 0);
    private static final int VERSION_EXTRA_FLAG = AcisVersion.of(216, 0);

    private Surface surface;
    private double offset;
    private boolean flipped;
    private boolean closedU;
    private boolean wrapU;
    private boolean wrapV;

    /**
     * Returns the class constant VERSION without looking at the stream.
     */
    @Override
    public int readRevision(AcisReader stream) {
        return VERSION;
    }

    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    public String getTypeName(int uFlags) {
        return "off_spl_sur";
    }

    @Override
    protected void readBody(AcisReader stream) throws AcisException {
        surface = Surface.readSurface(stream);

        offset = stream.readDouble();
        // older formats store the parameter boxes inline
        if (stream.getVersion() < VERSION_SUBSURFACE_DATA) {
            // Each box is read as min then max, the same order writeBody uses to emit them.
            uBox = new SatInterval(stream.readDouble(), stream.readDouble());
            vBox = new SatInterval(stream.readDouble(), stream.readDouble());
        }
        flipped = stream.readBoolean(BooleanFormat.OFFSET_FORMAT);
        // Streams older than VERSION_CLOSURE_FLAGS end after flipped, so closedU, wrapU and wrapV
        // are not touched and keep their current values.
        if (stream.getVersion() >= VERSION_CLOSURE_FLAGS) {
            closedU = stream.readBoolean(BooleanFormat.OFFSET_FORMAT);
            if (stream.getVersion() >= VERSION_SPLIT_FLAG) {
                wrapU = stream.readBoolean(BooleanFormat.DEFAULT_FORMAT);
                if (stream.getVersion() >= VERSION_EXTRA_FLAG) {
                    wrapV = stream.readBoolean(BooleanFormat.DEFAULT_FORMAT);
                }
            }
            // Only reached inside the closure-flag gate; streams older than
            // VERSION_SUBSURFACE_DATA have already supplied the boxes inline above.
            if (stream.getVersion() >= VERSION_SUBSURFACE_DATA) {
                readData(stream);
            }
        }
    }

    @Override
    protected void writeBody(AcisWriter stream) throws AcisException {
        Surface.writeSurface(stream, surface);

        stream.writeDouble(offset);

        // uBox and vBox are dereferenced directly here, so they must be set before writing to an
        // older version.
        if (stream.getVersion() < VERSION_SUBSURFACE_DATA) {
            stream.writeDouble(uBox.getMin());
            stream.writeDouble(uBox.getMax());
            stream.writeDouble(vBox.getMin());
            stream.writeDouble(vBox.getMax());
        }
        stream.writeBoolean(BooleanFormat.OFFSET_FORMAT, flipped);
        if (stream.getVersion() >= VERSION_CLOSURE_FLAGS) {
            stream.writeBoolean(BooleanFormat.OFFSET_FORMAT, closedU);
            if (stream.getVersion() >= VERSION_SPLIT_FLAG) {
                stream.writeBoolean(BooleanFormat.DEFAULT_FORMAT, wrapU);
                if (stream.getVersion() >= VERSION_EXTRA_FLAG) {
                    stream.writeBoolean(BooleanFormat.DEFAULT_FORMAT, wrapV);
                }
            }
            if (stream.getVersion() >= VERSION_SUBSURFACE_DATA) {
                writeData(stream);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OffsetSplineSurface)) return false;
        if (!super.equals(o)) return false;
        OffsetSplineSurface that = (OffsetSplineSurface) o;
        return NumericUtil.equalWithNaN(that.offset, offset) &&
                flipped == that.flipped &&
                closedU == that.closedU &&
                wrapU == that.wrapU &&
                wrapV == that.wrapV &&
                Objects.equals(surface, that.surface);
    }

    @Override
    public int hashCode() {
        // The offset is hashed through NumericUtil.canonicalDouble, matching the NumericUtil
        // comparison used in equals.
        return Objects.hash(super.hashCode(), surface,
                NumericUtil.canonicalDouble(offset),
                flipped, closedU, wrapU, wrapV);
    }
}
