/*
 * Holds the two extension-line points and the rotation of a linear dimension, on top of the shared
 * dimension data. While reading, groups 13/23/33 and 14/24/34 build the two points, and group 52
 * gives the rotation in degrees. Writing emits the base fields first, then these values under the
 * aligned-dimension marker.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.geom.Angle;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

public abstract class LinearDimension<T extends LinearDimension<T>> extends DimensionBase<T> {
    private Point3 firstExtensionPoint = Point3.ORIGIN;

    private Point3 secondExtensionPoint = Point3.ORIGIN;

    private Angle rotation = Angle.QUARTER_TURN_DEGREES;

    public LinearDimension(Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity<?> o, CloneSession session) {
        super.copyFrom(o, session);

        // The cast requires the source to be a linear dimension; any other entity makes it throw
        // ClassCastException.
        final LinearDimension<?> source = (LinearDimension<?>) o;
        firstExtensionPoint = source.firstExtensionPoint.copy();
        secondExtensionPoint = source.secondExtensionPoint.copy();
        rotation = source.rotation;
    }

    @SuppressWarnings("unused")
    public void setFirstExtensionPoint(Point3 point) {
        firstExtensionPoint = point.copy();
    }

    @SuppressWarnings("unused")
    public void setSecondExtensionPoint(Point3 point) {
        secondExtensionPoint = point.copy();
    }

    @SuppressWarnings("unused")
    public void setRotation(Angle angle) {
        this.rotation = angle;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        switch (code) {
            case 13:
            case 23:
            case 33:
                // The three groups of one point each update that same point, so a point is built
                // up one coordinate group at a time.
                firstExtensionPoint = AxisOffsets.applyOffset(firstExtensionPoint, code, value);
                return true;
            case 14:
            case 24:
            case 34:
                secondExtensionPoint = AxisOffsets.applyOffset(secondExtensionPoint, code, value);
                return true;
            case 52:
                this.rotation = Angle.ofDegrees(value);
                return true;
            default:
                // Codes not handled here go to the base class, which decides whether they are
                // consumed.
                return super.readDouble(code, value, context);
        }
    }

    @Override
    public void writeFields(DxfWriter o) {
        super.writeFields(o);
        // The marker must come before groups 13, 14 and 52 so that they are read as part of this
        // subclass.
        writeSubclassMarker(o, "AcDbAlignedDimension");
        o.write(13, firstExtensionPoint);
        o.write(14, secondExtensionPoint);
        o.write(52, rotation, 90.0);
    }
}
