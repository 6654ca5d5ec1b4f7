package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;

/**
 * Base of the grips that hold no data of their own: only the subclass marker of the concrete class
 * is written after the base grip body.
 */
abstract class MarkerOnlyGrip<T extends MarkerOnlyGrip<T>> extends BlockGrip<T> {

    protected MarkerOnlyGrip(Document doc) {
        super(doc);
    }

    @Override
    protected void writeBody(DxfWriter o) {
        super.writeBody(o);
        writeSubclassMarker(o, getSubclassMarker());
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return PrivacyLeakFlags.NAME_ONLY;
    }
}
