/*
 * Extends the dimension context data with two 3D points. They are read from codes 11/21/31 and
 * 12/22/32 while the current subclass is the diametric one; other values are passed to the
 * dimension base. Writing appends the diametric marker and both points after the base's output.
 * Copies reuse the point objects of the original.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DrawingObject;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * AcDbDiametricDimensionObjectContextData
 */
public class DiametricDimensionContextData extends DimensionObjectContextData<DiametricDimensionContextData> {
    /**
     * Starts at the origin; codes 11, 21 and 31 each update one axis of it through
     * AxisOffsets.applyOffset.
     */
    private Point3 firstPoint;
    private Point3 secondPoint;

    public DiametricDimensionContextData() {
        firstPoint = secondPoint = Point3.ORIGIN;
    }

    public DiametricDimensionContextData(final DiametricDimensionContextData original, final CloneSession cloneSession) {
        super(original, cloneSession);

        firstPoint = original.firstPoint;
        secondPoint = original.secondPoint;
    }

    @Override
    public DiametricDimensionContextData copy(final CloneSession cloneSession) {
        return new DiametricDimensionContextData(this, cloneSession);
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        // These codes are claimed only inside the diametric subclass. Elsewhere they fall to the
        // base, which handles only 10, 20 and 140.
        if (context.isSubclass("AcDbDiametricDimensionObjectContextData")) {
            switch (groupCode) {
                case 11:
                case 21:
                case 31:
                    this.firstPoint = AxisOffsets.applyOffset(firstPoint, groupCode, value);
                    return true;

                case 12:
                case 22:
                case 32:
                    this.secondPoint = AxisOffsets.applyOffset(secondPoint, groupCode, value);
                    return true;
            }
        }
        return super.readDouble(groupCode, value, context);
    }

    @Override
    public void write(final DxfWriter writer) {
        super.write(writer);
        DrawingObject.writeSubclassMarker(writer, "AcDbDiametricDimensionObjectContextData");
        writer.write(11, firstPoint);
        writer.write(12, secondPoint);
    }

    @Override
    public boolean isRecognized(ReadContext context) {
        // Also recognizes the dimension and annotation-scale subclass names through super, so a
        // wrapping AnnotScaleObjectContextData routes all three sections to this object.
        return context.isSubclass("AcDbDiametricDimensionObjectContextData")
                || super.isRecognized(context);
    }

    /**
     * Sets the first point (group code 11).
     *
     * @param firstPoint the first point
     */
    public void setFirstPoint(Point3 firstPoint) {
        // Stores firstPoint.copy() rather than the argument itself, unlike the copy constructor,
        // which reuses the original's point.
        this.firstPoint = firstPoint.copy();
    }

    /**
     * Sets the second point (group code 12).
     * @param secondPoint the second point
     */
    public void setSecondPoint(Point3 secondPoint) {
        this.secondPoint = secondPoint.copy();
    }
}
