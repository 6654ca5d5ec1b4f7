/*
 * Defines the BLOCKXYGRIP entity on the marker-only grip base; it carries no data of its own, only
 * its DXF name, subclass marker, visitor dispatch and empty instances.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

public class BlockXYGrip extends MarkerOnlyGrip<BlockXYGrip> {

    public BlockXYGrip(Document doc) {
        super(doc);
    }

    @Override
    public void process(EvalExpressionVisitor visitor) { visitor.visit(this); }

    @Override
    public String getDxfName() {
        return "BLOCKXYGRIP";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockXYGrip";
    }

    @Override
    protected BlockXYGrip createEmpty(Document document) {
        return new BlockXYGrip(document);
    }
}
