/*
 * Represents block-reference context data for annotation scaling. The constructor wraps a fresh
 * TransformContextData in an AnnotScaleObjectContextData for the document. The overrides supply
 * visitor dispatch, an empty instance per document, and the DXF class name and subclass marker.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.TransformContextData;

/**
 * <tt>BLKREFOBJECTCONTEXTDATA_CLASS</tt>
 *
 */
public class BlkRefObjectContextData extends ContextualEntity<BlkRefObjectContextData,TransformContextData> {

    /**
     * Creates a {@link BlkRefObjectContextData}
     *
     * @param archive the associated document
     */
    public BlkRefObjectContextData(Document archive) {
        super(archive, new AnnotScaleObjectContextData<>(archive, new TransformContextData()));
    }

    @Override
    protected BlkRefObjectContextData createEmpty(Document document) {
        // Returns a new, unpopulated instance bound to the given document.
        return new BlkRefObjectContextData(document);
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String getDxfName() {
        return "ACDB_BLKREFOBJECTCONTEXTDATA_CLASS";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlkRefObjectContextData";
    }
}
