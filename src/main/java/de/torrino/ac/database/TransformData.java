/*
 * Holds an origin angle, a scale, an offset and an axis angle, copies them as a group, and writes
 * them as four consecutive doubles with the angles in radians.
 */
package de.torrino.ac.database;

import de.torrino.geom.Angle;
import unnamed.DxfWriter;

public class TransformData {
    /**
     * Both angles start at zero radians; scale and offset start at 0.0.
     */
    private Angle origin = Angle.ZERO_RADIANS;

    private double scale;

    private double offset;

    private Angle axis = Angle.ZERO_RADIANS;

    public void copyFrom(TransformData src) {
        this.origin = src.origin;
        this.scale = src.scale;
        this.offset = src.offset;
        this.axis = src.axis;
    }

    public void setOrigin(Angle origin) {
        this.origin = origin;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public void setAxis(Angle axis) {
        this.axis = axis;
    }

    public void write(DxfWriter writer, int marker) {
        // Codes run from marker to marker + 3; for example, marker 40 writes origin, scale, offset
        // and axis under 40, 41, 42 and 43.
        writer.writeDouble(marker, origin.toRadians());
        writer.writeDouble(marker + 1, scale);
        writer.writeDouble(marker + 2, offset);
        writer.writeDouble(marker + 3, axis.toRadians());
    }

}
