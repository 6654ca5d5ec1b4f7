package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * Base of the objects that hold the data of an image for one annotation scale; they refer to
 * nothing else, so the reference collector collects nothing from them.
 */
public abstract class ImageObjectContextData extends DbObjectBase<ImageObjectContextData> {
    /**
     * @param doc the owning document
     */
    protected ImageObjectContextData(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final DbVisitor visitor) {
        visitor.visit(this);
    }
}
