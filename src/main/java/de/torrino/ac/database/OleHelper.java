package de.torrino.ac.database;

import unnamed.OleSource;

/**
 * Holds an OLE source and its type.
 */
class OleHelper {

    /**
     * Both fields are final and fixed: no source and type Unknown.
     */
    private final OleSource source = null;
    private final OleType kind = OleType.Unknown;
}
