/*
 * Base for dimension entities that carry an origin point and a scale value. readDouble fills them
 * from group codes 15/25/35 and 40, and writeFields writes them back after this type's subclass
 * marker. The copy constructor path and setOrigin both store the result of Point3.copy instead of
 * the caller's point.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

abstract class PointedEntity<T extends PointedEntity<T>> extends DimensionBase<T> {
    /**
     * Until read or set, origin is Point3.ORIGIN and scale is 0.
     */
    private Point3 origin = Point3.ORIGIN;
    private double scale;

    public PointedEntity(Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity<?> o, CloneSession session) {
        super.copyFrom(o, session);

        // The cast requires the source to be a PointedEntity; any other entity throws
        // ClassCastException.
        final PointedEntity<?> source = (PointedEntity<?>) o;
        this.origin = source.origin.copy();
        this.scale = source.scale;
    }

    protected PointedEntity(Boundary source, ReadContext context) {
        this(source.getDocument());
        source.writeTo(this, context);
    }

    public void setOrigin(Point3 origin) {
        this.origin = origin.copy();
    }

    public void setScale(double scale) {
        this.scale = scale;
    }


    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        switch (code) {
            case 15:
            case 25:
            case 35:
                // The three codes each carry one coordinate of the same point. Each code is passed
                // to AxisOffsets.applyOffset together with its value.
                origin = AxisOffsets.applyOffset(origin, code, value);
                return true;
            case 40:
                this.scale = value;
                return true;
            default:
                // Codes not handled here go to the superclass.
                return super.readDouble(code, value, context);
        }
    }

    @Override
    public void writeFields(DxfWriter o) {
        super.writeFields(o);
        // The marker is written before codes 15 and 40, so these fields follow the superclass
        // fields under this type's own subclass name.
        writeSubclassMarker(o, getSubclassName());
        o.write(15, origin);
        o.write(40, scale);
    }
}
