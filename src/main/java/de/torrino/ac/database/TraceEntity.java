package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A TRACE entity: a filled band of up to four corners.
 */
public class TraceEntity extends Trace<TraceEntity> {
    /**
     * @param doc the owning document
     */
    public TraceEntity(final Document doc) {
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
        return EntityType.TRACE;
    }

    /**
     * @return "TRACE"
     */
    public String getDxfName() {
        return "TRACE";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbTrace";
    }

    @Override
    protected TraceEntity createEmpty(final Document doc) {
        return new TraceEntity(doc);
    }
}
