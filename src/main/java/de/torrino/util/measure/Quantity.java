package de.torrino.util.measure;

/**
 * A value measured in a unit, for example 2.5 {@link MeasureUnit#INCH inch}.
 */
public class Quantity
{
    private final double value;
    private final MeasureUnit unit;

    /**
     * Create a quantity.
     * @param value the number of units
     * @param unit  the unit
     */
    public Quantity(double value, MeasureUnit unit)
    {
        this.value = value;
        this.unit = unit;
    }

    /**
     * Get the number of units.
     * @return the value in the unit of this quantity
     */
    public double getValue()
    {
        return value;
    }
}
