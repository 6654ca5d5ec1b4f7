/*
 * Diameter dimension entity built on PointedEntity. It reports DimensionType.Diameter, sends
 * visitors to their overload for this type and supplies fresh instances for empty copies, while
 * reading, writing, scaling and origin changes all pass straight to the superclass unchanged.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

public class DiameterDimension extends PointedEntity
{
    public DiameterDimension(Document host)
    {
        super(host);
    }

    public DiameterDimension(Boundary source, ReadContext context)
    {
        super(source, context);
    }

    /**
     * Returns a new entity bound to the given document; no state of this instance is carried over.
     */
    protected DiameterDimension newInstance(Document document)
    {
        return new DiameterDimension(document);
    }

    @Override
    public DimensionType getDimensionType() {
        return DimensionType.Diameter;
    }

    @Override
    public String getSubclassName()
    {
        return "AcDbDimension";
    }

    @Override
    public void accept(SimpleEntityVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public void writeFields(DxfWriter writer)
    {
        super.writeFields(writer);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context)
    {
        return super.readDouble(code, value, context);
    }

    @Override
    public void setScale(double scale)
    {
        super.setScale(scale);
    }

    @Override
    public void setOrigin(Point3 origin)
    {
        super.setOrigin(origin);
    }

    @Override
    protected DbEntity createEmpty(Document document)
    {
        return newInstance(document);
    }
}
