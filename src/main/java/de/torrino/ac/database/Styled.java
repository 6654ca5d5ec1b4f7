package de.torrino.ac.database;

/**
 * Something that takes a line type.
 */
public interface Styled {
    /**
     * @param lineType the line type to use
     */
    void setOwnerBlock(LineType lineType);
}
