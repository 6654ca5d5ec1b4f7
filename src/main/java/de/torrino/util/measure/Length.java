package de.torrino.util.measure;

/**
 * A length in millimetres, the unit in which drawings store paper sizes, margins and plot
 * offsets.
 */
public final class Length extends Quantity
{
    private Length(double millimetres)
    {
        super(millimetres, MeasureUnit.MILLIMETER);
    }

    /**
     * Create a length.
     * @param millimetres the length in millimetres
     * @return the length
     */
    public static Length of(double millimetres)
    {
        return new Length(millimetres);
    }
}
