/*
 * Aligned variant of LinearDimension that reports DimensionType.Aligned and the
 * AcDbAlignedDimension subclass marker, and dispatches to the visitor's overload for this type.
 * createEmpty delegates to newInstance, so blank copies are also AlignedDimension objects.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.ReadContext;

/**
 * Aligned dimension.
 */
public class AlignedDimension extends LinearDimension {
    public AlignedDimension(Document document) {
        super(document);
    }

    /**
     * Reading constructor: it first builds an empty entity for the boundary's document, then the
     * boundary writes the values it collected into this instance.
     */
    AlignedDimension(Boundary boundary, ReadContext context) {
        this(boundary.getDocument());

        boundary.writeTo(this, context);
    }

    protected AlignedDimension newInstance(Document document) {
        return new AlignedDimension(document);
    }

    @Override
    public DimensionType getDimensionType() {
        return DimensionType.Aligned;
    }

    @Override
    public void accept(SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String getSubclassName() {
        return "AcDbAlignedDimension";
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        return newInstance(document);
    }

}// class AlignedDimension
