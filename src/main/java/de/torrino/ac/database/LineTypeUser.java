package de.torrino.ac.database;

/**
 * Something that is drawn with a line type which can be set.
 */
public interface LineTypeUser {
    /**
     * @param lineType the line type to use
     */
    void setLineType(LineType lineType);
}
