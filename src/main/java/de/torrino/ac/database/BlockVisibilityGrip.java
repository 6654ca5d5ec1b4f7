/*
 * Defines the BLOCKVISIBILITYGRIP entity on the marker-only grip base, giving its DXF name,
 * subclass marker, visitor dispatch and empty instances.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

public class BlockVisibilityGrip extends MarkerOnlyGrip<BlockVisibilityGrip> {

    public BlockVisibilityGrip(Document doc) {
        super(doc);
    }

    @Override
    public void process(EvalExpressionVisitor visitor) { visitor.visit(this); }

    @Override
    public String getDxfName() {
        return "BLOCKVISIBILITYGRIP";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockVisibilityGrip";
    }

    /**
     * Gives a fresh grip of this exact type for the given document.
     */
    @Override
    protected BlockVisibilityGrip createEmpty(Document document) {
        return new BlockVisibilityGrip(document);
    }
}
