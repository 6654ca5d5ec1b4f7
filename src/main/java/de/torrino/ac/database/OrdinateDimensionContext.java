package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.OrdinateDimensionContextData;

/**
 * OrdinateDimension context.
 */
public class OrdinateDimensionContext
    extends ContextualEntity<OrdinateDimensionContext, OrdinateDimensionContextData>
{

    /**
     * Creates a new context.
     *
     * @param owner Owning document for this object
     */
    public OrdinateDimensionContext(Document owner) {
        // Wraps new ordinate-specific data in annotation-scale context data owned by the same
        // document.
        super(owner, new AnnotScaleObjectContextData<>(owner, new OrdinateDimensionContextData()));
    }

    /**
     * Creates a copy of the context.
     *
     * @param owner Owning document for the copy
     * @return Copy of the context
     */
    @Override
    protected OrdinateDimensionContext createEmpty(Document owner) {
        // Returns a fresh context with its own empty data for the given document.
        return new OrdinateDimensionContext(owner);
    }

    /** {@inheritDoc} */
    @Override
    public void accept(DbVisitor writer) {
        writer.visit(this);
    }

    /**
     * @return ACDB_ORDDIMOBJECTCONTEXTDATA_CLASS
     */
    @Override
    public String getTypeName() {
        // DXF class name, which differs from the entity name below.
        return "ACDB_ORDDIMOBJECTCONTEXTDATA_CLASS";
    }

    /**
     * Liefert den Entity-Namen.
     *
     * @return Entity-Name
     */
    @Override
    public String getSubclassMarker() {
        return "AcDbOrdinateDimensionObjectContextData";
    }

}
