package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;

/**
 * Gives the header variable to use for a document version.
 */
interface VarGroupProvider {
    /**
     * @param version the version of the document
     * @param isOut   {@code true} when the variable is written, {@code false} when it is read
     * @return the variable, or null if the version has none
     */
    VarGroup getVarGroup(DocumentVersion version, boolean isOut);
}
