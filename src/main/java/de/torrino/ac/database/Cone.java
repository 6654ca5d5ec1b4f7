package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A 3D solid whose body is a cone: visitors of {@link SimpleEntityVisitor} can treat it apart from
 * other solids.
 */
public class Cone extends Solid3D {
    /**
     * @param doc the owning document
     */
    public Cone(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }
}
