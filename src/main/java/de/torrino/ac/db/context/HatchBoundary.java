/*
 * A hatch boundary reads and writes its own DXF values, reports its path flags and returns a copy
 * for a given clone session.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.BoundaryPathFlag;
import de.torrino.ac.database.CloneSession;
import de.torrino.util.FlagSet;

import unnamed.ContextBase;

public interface HatchBoundary extends ContextBase {
    FlagSet<BoundaryPathFlag> getBoundaryType();

    HatchBoundary copy(CloneSession cloneSession);
}
