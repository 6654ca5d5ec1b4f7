/*
 * Holds a point and a vector built from codes 10/20/30 and 11/21/31, and writes them back as codes
 * 10 and 11. The copy ignores the clone session and shares the stored values with the original.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneSession;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Vector3;

public class PointPairContextData implements ContextData<PointPairContextData> {

    private Point3 point1;
    /**
     * Starts as the zero vector; codes 11, 21 and 31 each update one of its axes.
     */
    private Vector3 point2;

    public PointPairContextData() {
        point1 = Point3.ORIGIN;
        point2 = Vector3.ZERO;
    }

    /**
     * Copies the references only; no new point or vector objects are created.
     */
    PointPairContextData(final PointPairContextData original) {
        this.point1 = original.point1;
        this.point2 = original.point2;
    }

    /**
     * @param cloneSession The current clone session
     * @return A copy of this object.
     */
    @Override
    public PointPairContextData copy(final CloneSession cloneSession) {
        return new PointPairContextData(this);
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        switch (groupCode) {
            case 10:
            case 20:
            case 30:
                this.point1 = AxisOffsets.applyOffset(point1, groupCode, value);
                return true;

            case 11:
            case 21:
            case 31:
                this.point2 = AxisOffsets.applyOffset(point2, groupCode, value);
                return true;

            default:
                // Other codes fall to the interface default, which consumes nothing.
                return ContextData.super.readDouble(groupCode, value, context);
        }
    }

    @Override
    public boolean readContents(ReadContext context) {
        return true;
    }

    @Override
    public void write(final DxfWriter writer) {
        writer.write(10, point1);
        writer.write(11, point2);
    }

    public void setPoint1(Point3 point1) {
        // Stores the argument itself, whereas setPoint2 stores point2.copy().
        this.point1 = point1;
    }

    public void setPoint2(Vector3 point2) {
        this.point2 = point2.copy();
    }
}
