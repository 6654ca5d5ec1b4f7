package de.torrino.ac.db.context;

import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.EdgeBoundaryPath;

/**
 * Implementation of a HatchBoundary by delegating to a EdgeBoundaryPath instance.
 */
public class EdgeBoundary extends DelegatingBoundary<EdgeBoundaryPath> {
    public EdgeBoundary(final EdgeBoundaryPath boundaryPath) {
        super(boundaryPath);
    }

    /**
     * Returns a new boundary with a copy of the edge boundary path.
     */
    @Override
    public HatchBoundary copy(final CloneSession cloneSession) {
        // Copies the delegate with the session, so the copy does not share the edge path.
        return new EdgeBoundary(delegate.copy(cloneSession));
    }
}
