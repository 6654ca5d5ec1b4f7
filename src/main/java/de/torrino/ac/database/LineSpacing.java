/*
 * Pairs a line spacing type with its number, as built by the paragraph format parser from an 's'
 * entry; the number is kept unscaled.
 */
package de.torrino.ac.database;

/**
 * Line spacing.
 *
 */
public class LineSpacing
{
    private final LineSpacingType type;
    private final double value;

    LineSpacing(final LineSpacingType type,
                       final double value)
    {
        this.type = type;
        this.value = value;
    }

    public LineSpacingType getType()
    {
        return type;
    }

    public double getValue()
    {
        return value;
    }
}
