package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A 3D solid whose body is a sphere: visitors of {@link SimpleEntityVisitor} can treat it apart from
 * other solids.
 */
public class Sphere extends Solid3D {
    /**
     * @param doc the owning document
     */
    public Sphere(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }
}
