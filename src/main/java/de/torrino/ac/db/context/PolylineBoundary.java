/*
 * Wraps the database polyline boundary as a hatch boundary. Its write replaces the inherited one:
 * it emits code 90 with the flags and 290 false, followed by the delegate's writeData output.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.CloneSession;

import unnamed.DxfWriter;

public class PolylineBoundary extends DelegatingBoundary<de.torrino.ac.database.PolylineBoundary> {
    public PolylineBoundary(final de.torrino.ac.database.PolylineBoundary polylineBoundary) {
        super(polylineBoundary);
    }

    /**
     * Returns a new boundary with a copy of the polyline boundary.
     */
    @Override
    public HatchBoundary copy(final CloneSession cloneSession) {
        return new PolylineBoundary(delegate.copy(cloneSession));
    }

    @Override
    public void write(final DxfWriter writer) {
        writer.write(90, getBoundaryType());
        // With false, a reader keeps this boundary; a non-zero 290 would swap it for a
        // placeholder.
        writer.write(290, false);
        delegate.writeData(writer);
    }
}
