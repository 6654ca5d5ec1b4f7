package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * An angular dimension given by its vertex and one point on each leg.
 */
public class ThreePointAngularDimension extends DimensionBase<ThreePointAngularDimension>
{
    private Point3 firstPoint = Point3.ORIGIN;
    private Point3 secondPoint = Point3.ORIGIN;
    private Point3 vertex = Point3.ORIGIN;

    public ThreePointAngularDimension(Document document)
    {
        super(document);
    }

    /**
     * Creates the dimension from the data collected by a proto entity.
     *
     * @param source  the proto entity
     * @param context the read context
     */
    ThreePointAngularDimension(Boundary source, ReadContext context)
    {
        this(source.getDocument());
        source.writeTo(this, context);
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session)
    {
        super.copyFrom(source, session);
        final ThreePointAngularDimension other = (ThreePointAngularDimension) source;
        firstPoint = other.firstPoint;
        secondPoint = other.secondPoint;
        vertex = other.vertex;
    }

    /**
     * Sets the point on the dimension arc (the definition point).
     *
     * @param point the point
     */
    public void setArcDefinitionPoint(Point3 point)
    {
        applyPosition(point);
    }

    public void setFirstPoint(Point3 point)
    {
        firstPoint = point.copy();
    }

    public void setSecondPoint(Point3 point)
    {
        secondPoint = point.copy();
    }

    public void setVertex(Point3 point)
    {
        vertex = point.copy();
    }

    @Override
    public DimensionType getDimensionType()
    {
        return DimensionType.Angular3Point;
    }

    @Override
    public void accept(SimpleEntityVisitor visitor)
    {
        visitor.visit(this);
    }

    /**
     * Groups 13, 14 and 15 hold the first point, the second point and the vertex, each x, y and z
     * in steps of ten.
     */
    @Override
    public boolean readDouble(short code, double value, ReadContext context)
    {
        switch (code)
        {
            case 13: case 23: case 33:
                firstPoint = AxisOffsets.applyOffset(firstPoint, code, value);
                return true;
            case 14: case 24: case 34:
                secondPoint = AxisOffsets.applyOffset(secondPoint, code, value);
                return true;
            case 15: case 25: case 35:
                vertex = AxisOffsets.applyOffset(vertex, code, value);
                return true;
            default:
                return super.readDouble(code, value, context);
        }
    }

    @Override
    public void writeFields(DxfWriter o)
    {
        super.writeFields(o);
        writeSubclassMarker(o, getSubclassName());
        o.write(13, firstPoint);
        o.write(14, secondPoint);
        o.write(15, vertex);
    }

    @Override
    protected ThreePointAngularDimension createEmpty(Document document)
    {
        return new ThreePointAngularDimension(document);
    }
}
