package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A SOLID entity: a filled triangle or quadrilateral, stored like a trace.
 */
public class Solid extends Trace<Solid> {
    /**
     * @param doc the owning document
     */
    public Solid(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.SOLID;
    }

    /**
     * @return "SOLID"
     */
    public String getDxfName() {
        return "SOLID";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbTrace";
    }

    @Override
    protected Solid createEmpty(final Document doc) {
        return new Solid(doc);
    }
}
