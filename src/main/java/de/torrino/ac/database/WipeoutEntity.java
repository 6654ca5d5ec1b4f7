/*
 * Defines the WIPEOUT entity as an ImageEntity that is available only in extended-format versions,
 * with its DXF name, subclass marker and visitor dispatch.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;

/**
 * The {@code WIPEOUT} entity ({@code AcDbWipeout}).
 */
public class WipeoutEntity extends ImageEntity<WipeoutEntity> {


    public WipeoutEntity(final Document owner) {
        super(owner);
    }

    /**
     * createEmpty goes through this factory, so a subclass can override it to have empty copies
     * built as its own type.
     */
    protected WipeoutEntity newWipeout(Document doc) {
        return new WipeoutEntity(doc);
    }

    @Override
    protected boolean supports(final DocumentVersion v) {
        return v.isExtendedFormat();
    }

    @Override
    public String getDxfName() {
        return "WIPEOUT";
    }

    @Override
    public EntityType getEntityType() {
        return EntityVisitor.WIPEOUT;
    }

    @Override
    public void accept(EntityVisitor visitor, Object arg) {
        // Double dispatch: the visitor's overload for WipeoutEntity runs.
        visitor.visit(this, arg);
    }

    @Override
    public void accept(SimpleEntityVisitor viz) {
        viz.visit(this);
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbWipeout";
    }

    @Override
    protected WipeoutEntity createEmpty(Document owner) {
        return newWipeout(owner);
    }
}
