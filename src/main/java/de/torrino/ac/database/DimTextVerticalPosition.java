package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Indicates whether the text is positioned
 * according to the DIMTAD settings
 * or above the dimension line.
 */
public enum DimTextVerticalPosition
{
    /** Dimension text is positioned vertically according to the DIMTAD setting. */
    ByVerticalPlacement,
    /** Dimension text is placed above the dimension line. */
    AboveDimensionLine;

    /**
     * Declared default, which is also ordinal 0.
     */
    public static final DimTextVerticalPosition defaultValue = ByVerticalPlacement;
    private static final DimTextVerticalPosition[] constants = values();

    /**
     * Creates an instance of the enum derived from an index value
     *
     * @param i            index value (index of an enum constant)
     * @param defaultValue the <i>default</i> option to use if the index value is out of range
     * @return the instance corresponding to <tt>ordinal()</tt>
     * returned values, <tt>defaultValue</tt> if <tt>i</tt> is not a valid index
     */
    public static DimTextVerticalPosition fromIndex(int i, DimTextVerticalPosition defaultValue)
    {
        // Stored values come from ordinal() in DimStyleWriter.setTextVerticalPosition, so the
        // constant order must stay fixed to keep stored values valid.
        return Accessors.getOrDefault(constants, i, defaultValue);
    }
}
