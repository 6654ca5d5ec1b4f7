package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Enum to determine the position of the text relative to the dimension line,
 * if dimension text is moved away from its default position.
 *
 * @see DimStyleWriter#setTextMoveMode
 */
public enum DimTextMoveMode
{
    /** Text is moved with the dimension line. */
    Together,
    /** Leader line is added between the text and the dimension line. */
    AddLeader,
    /** Text is moved, dimension line stays at its original position. */
    Freely;

    /**
     * Declared default, which is also ordinal 0.
     */
    public static final DimTextMoveMode defaultValue = Together;
    private static final DimTextMoveMode[] constants = values();

    /**
     * Creates an instance of the enum derived from an index value
     *
     * @param i            index value (index of an enum constant)
     * @param defaultValue the <i>default</i> option to use if the index value is out of range
     * @return the instance corresponding to <tt>ordinal()</tt>
     * returned values, <tt>defaultValue</tt> if <tt>i</tt> is not a valid index
     */
    public static DimTextMoveMode fromIndex(int i, DimTextMoveMode defaultValue)
    {
        // Stored values come from ordinal() in DimStyleWriter.setTextMoveMode, so reordering the
        // constants changes the meaning of stored values.
        return Accessors.getOrDefault(constants, i, defaultValue);
    }
}
