/*
 * Holds one tab stop: its type, its position in unscaled units and, for decimal stops, the
 * character to align on. Stops are ordered by position only; ParagraphFormat relies on that order
 * to keep its tabulator array sorted. Equality and hashing take the decimal character into account
 * only for Decimal stops.
 */
package de.torrino.ac.database;

import java.util.Objects;

import unnamed.NumericUtil;

/**
 * Tabstop record.
 * This only uses units for the position. Be sure to scale!
 *
 */
public final class Tabulator implements Comparable
{
    final TabulatorType type;
    /**
     * The parser sets this to '.' unless a decimal stop gives its own character; a stop built from
     * a bare position keeps the zero char.
     */
    private char decimalPointChar;
    double position;

    Tabulator(final TabulatorType type)
    {
        this.type = type;
    }

    /**
     * Stops built from a bare position are always Left, as with the default stops every four
     * x-units and the stop added at the left indent.
     */
    Tabulator(final double position)
    {
        this(TabulatorType.Left);
        this.position = position;
    }

    TabulatorType getType()
    {
        return type;
    }

    public char getDecimalPointChar()
    {
        return decimalPointChar;
    }

    public void setDecimalPointChar(final char decimalPointChar)
    {
        this.decimalPointChar = decimalPointChar;
    }

    public double getPosition()
    {
        return position;
    }

    public void setPosition(final double position)
    {
        this.position = position;
    }

    /**
     * Equal positions compare as 0, so addTabulator places a new stop after any existing stop at
     * the same position.
     */
    public int comparePosition(final Tabulator t)
    {
        return Double.compare(position, t.position);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof Tabulator))
        {
            return false;
        }
        final Tabulator that = (Tabulator)o;
        // The decimal character is compared only for Decimal stops, matching hashCode so that
        // equal stops always hash alike.
        return (type == that.type) &&
                NumericUtil.equalWithNaN(that.position, position) &&
                ((type != TabulatorType.Decimal) || (decimalPointChar == that.decimalPointChar));
    }

    @Override
    public int hashCode()
    {
        return type == TabulatorType.Decimal
            ? Objects.hash(type, decimalPointChar, NumericUtil.canonicalDouble(position))
            : Objects.hash(type, NumericUtil.canonicalDouble(position));
    }

    @Override
    public String toString()
    {
        return "Tabulator{" +
                ("type=" + type) +
                ", decimalPointChar=" + decimalPointChar +
                ", position=" + position +
                '}';
    }

    /**
     * The cast is unchecked: any argument that is not a Tabulator throws ClassCastException.
     */
    @Override
    public int compareTo(final Object o)
    {
        return comparePosition((Tabulator)o);
    }
}
