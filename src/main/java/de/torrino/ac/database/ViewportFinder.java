package de.torrino.ac.database;

/**
 * Visits entities until it meets the first viewport, which it keeps in {@link #found}.
 */
class ViewportFinder extends AbstractEntityVisitor {
    /** The first viewport visited, {@code null} while none was. */
    Viewport found;

    @Override
    public void visit(final Viewport vp) {
        if (found == null) {
            found = vp;
        }
    }
}
