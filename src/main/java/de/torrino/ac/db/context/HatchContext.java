/*
 * Concrete hatch context data whose copy builds a new instance through the base copy constructor,
 * which copies paths and boundaries with the given session.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.CloneSession;

public class HatchContext extends HatchBoundariesContextData<HatchContext> {
    public HatchContext() {
        super();
    }

    HatchContext(final HatchContext original, final CloneSession cloneSession) {
        super(original, cloneSession);
    }

    @Override
    public HatchContext copy(final CloneSession cloneSession) {
        return new HatchContext(this, cloneSession);
    }
}
