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
     * Returns a new boundary sharing the same edge boundary path.
     */
    @Override
    public HatchBoundary copy(final CloneSession cloneSession) {
        // Shares the same path object, so a change made through either boundary is seen by both.
        return new EdgeBoundary(delegate);
    }
}
