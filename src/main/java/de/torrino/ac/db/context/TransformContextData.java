/*
 * Holds a rotation, an origin and three scale factors read from codes 50, 10/20/30 and 41 to 43.
 * The defaults are no rotation, the origin and a scale of 1 on each axis. write emits them in the
 * order 50, 10, 41, 42, 43, and copy ignores the clone session.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneSession;
import de.torrino.geom.Angle;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

public class TransformContextData implements ContextData<TransformContextData> {

    /**
     * Read in degrees through Angle.ofDegrees from code 50.
     */
    private Angle rotation = Angle.ZERO_DEGREES;
    private Point3 origin = Point3.ORIGIN;
    /**
     * The default of 1.0 leaves an axis unscaled when its code is missing from the input.
     */
    private double scaleX = 1.0;
    private double scaleY = 1.0;
    private double scaleZ = 1.0;

    public TransformContextData() {
    }

    /**
     * Shares the rotation and origin objects with the original.
     */
    TransformContextData(final TransformContextData original) {
        this.rotation = original.rotation;
        this.origin = original.origin;
        this.scaleX = original.scaleX;
        this.scaleY = original.scaleY;
        this.scaleZ = original.scaleZ;
    }

    /**
     * @param cloneSession The current clone session
     * @return A copy of this object.
     */
    @Override
    public TransformContextData copy(final CloneSession cloneSession) {
        return new TransformContextData(this);
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        switch (groupCode) {
            case 10:
            case 20:
            case 30:
                this.origin = AxisOffsets.applyOffset(origin, groupCode, value);
                return true;

            case 41:
                this.scaleX = value;
                return true;

            case 42:
                this.scaleY = value;
                return true;

            case 43:
                this.scaleZ = value;
                return true;

            case 50:
                this.rotation = Angle.ofDegrees(value);
                return true;

            default:
                // Any other code, including 11 or 44, is not consumed.
                return false;
        }
    }

    @Override
    public boolean readContents(ReadContext context) {
        return true;
    }

    @Override
    public void write(final DxfWriter writer) {
        // The rotation is passed as an Angle, so the writer decides its unit.
        writer.write(50, rotation);
        writer.write(10, origin);

        writer.write(41, scaleX);
        writer.write(42, scaleY);
        writer.write(43, scaleZ);
    }

    public void setRotation(Angle rotation) {
        this.rotation = rotation;
    }

    public void setOrigin(Point3 origin) {
        this.origin = origin;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleZ(double scaleZ) {
        this.scaleZ = scaleZ;
    }
}
