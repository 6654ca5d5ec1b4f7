/*
 * Holds the alignment point of an aligned dimension's context data, layered on
 * DimensionObjectContextData. readDouble fills the point from codes 11, 21 and 31, but only inside
 * the AcDbAlignedDimensionObjectContextData subclass. write emits the superclass data, then that
 * subclass marker, then the point, and isRecognized claims the same subclass name.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DrawingObject;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

@SuppressWarnings("unused")
public class AlignedDimensionContextData extends DimensionObjectContextData<AlignedDimensionContextData> {
    private Point3 alignPoint;

    public AlignedDimensionContextData() {
        // The point stays at Point3.ORIGIN until codes 11/21/31 are read or setAlignPoint is
        // called.
        this.alignPoint = Point3.ORIGIN;
    }

    public AlignedDimensionContextData(
            AlignedDimensionContextData source,
            CloneSession cloneSession
    ) {
        super(source, cloneSession);
        // The copy holds the same Point3 reference as the source.
        this.alignPoint = source.alignPoint;
    }

    @Override
    public AlignedDimensionContextData copy(CloneSession cloneSession) {
        return new AlignedDimensionContextData(this, cloneSession);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        // The subclass check leaves these codes under any other subclass marker to the superclass.
        // Each coordinate arrives as its own value, so AxisOffsets.applyOffset folds one component
        // per code into the current point.
        if (context.isSubclass("AcDbAlignedDimensionObjectContextData")) {
            switch (code) {
                case 11:
                case 21:
                case 31:
                    this.alignPoint = AxisOffsets.applyOffset(this.alignPoint, code, value);
                    return true;
            }
        }

        return super.readDouble(code, value, context);
    }

    @Override
    public void write(DxfWriter writer) {
        super.write(writer);

        // The superclass data comes first, and the marker sits right before code 11, which matches
        // the isSubclass check readDouble uses when the point is read back.
        DrawingObject.writeSubclassMarker(writer, "AcDbAlignedDimensionObjectContextData");
        writer.write(11, this.alignPoint);
    }

    @Override
    public boolean isRecognized(ReadContext context) {
        return context.isSubclass("AcDbAlignedDimensionObjectContextData") || super.isRecognized(context);
    }

    public void setAlignPoint(Point3 alignPoint) {
        // Stores the caller's reference as given, with no copy() call.
        this.alignPoint = alignPoint;
    }
}
