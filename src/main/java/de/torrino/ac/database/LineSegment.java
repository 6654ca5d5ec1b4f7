package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A line that is a segment of a composite outline: visitors of {@link SimpleEntityVisitor} can treat
 * it apart from standalone lines.
 */
public class LineSegment extends Line {
    /**
     * @param doc the owning document
     */
    public LineSegment(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }
}
