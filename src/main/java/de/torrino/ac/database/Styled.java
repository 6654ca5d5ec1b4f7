package de.torrino.ac.database;

/**
 * Something drawn with a line type.
 */
public interface Styled {

    /**
     * Sets the line type.
     *
     * @param lineType the line type
     */
    void setOwnerBlock(LineType lineType);
}
