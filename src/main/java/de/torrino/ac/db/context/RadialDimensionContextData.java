/*
 * Holds the single point of a radial dimension's context data on top of
 * DimensionObjectContextData. readDouble accepts codes 11, 21 and 31 for it only within
 * AcDbRadialDimensionObjectContextData and hands all other input to the superclass. write emits
 * the superclass data, the subclass marker and the point, and isRecognized accepts that subclass
 * name.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DrawingObject;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

@SuppressWarnings({"unused"})
public class RadialDimensionContextData extends DimensionObjectContextData<RadialDimensionContextData> {
    private Point3 point;

    public RadialDimensionContextData() {
        // Point3.ORIGIN serves as the value until the point is read or set.
        this.point = Point3.ORIGIN;
    }

    public RadialDimensionContextData(
            RadialDimensionContextData source,
            CloneSession cloneSession
    ) {
        super(source, cloneSession);
        // The copy refers to the same Point3 instance.
        this.point = source.point;
    }

    @Override
    public RadialDimensionContextData copy(CloneSession cloneSession) {
        return new RadialDimensionContextData(this, cloneSession);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        // Only inside this subclass are codes 11/21/31 taken. Each one merges one coordinate into
        // the point via AxisOffsets.applyOffset.
        if (context.isSubclass("AcDbRadialDimensionObjectContextData")) {
            switch (code) {
                case 11:
                case 21:
                case 31:
                    this.point = AxisOffsets.applyOffset(point, code, value);
                    return true;
            }
        }

        return super.readDouble(code, value, context);
    }

    @Override
    public void write(DxfWriter writer) {
        super.write(writer);

        // The marker comes right before code 11, matching the subclass check applied when reading.
        DrawingObject.writeSubclassMarker(writer, "AcDbRadialDimensionObjectContextData");
        writer.write(11, this.point);
    }

    @Override
    public boolean isRecognized(ReadContext context) {
        return context.isSubclass("AcDbRadialDimensionObjectContextData") || super.isRecognized(context);
    }

    public void setPoint(Point3 point) {
        // Stores point.copy(), not the argument; a null point throws NullPointerException.
        this.point = point.copy();
    }
}
