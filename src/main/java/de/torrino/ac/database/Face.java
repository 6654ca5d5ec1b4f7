package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * Base of the face objects that the object visitors dispatch to; they refer to nothing else, so
 * the reference collector collects nothing from them.
 */
public abstract class Face extends DbObjectBase<Face> {
    /**
     * @param doc the owning document
     */
    protected Face(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final DbVisitor visitor) {
        visitor.visit(this);
    }
}
