/*
 * Makes TextContextData concrete without adding any fields.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.CloneSession;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class SimpleTextContextData extends TextContextData<SimpleTextContextData> {
    public SimpleTextContextData(
    ) {
    }

    SimpleTextContextData(
            SimpleTextContextData source
    ) {
        super(source);
    }

    @Override
    public SimpleTextContextData copy(CloneSession cloneSession) {
        // The clone session is not used, because the package-private copy constructor only copies
        // the inherited text fields.
        return new SimpleTextContextData(this);
    }
}
