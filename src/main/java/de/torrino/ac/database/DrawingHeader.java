package de.torrino.ac.database;

import de.torrino.drawing.UnitSystem;

/**
 * The header variables of a drawing that its objects consult.
 */
public class DrawingHeader
{
    /**
     * The unit system of the drawing ({@code $MEASUREMENT}); new drawings are imperial.
     */
    private UnitSystem measurement = UnitSystem.Imperial;

    /**
     * @return the unit system of the drawing
     */
    public UnitSystem getMeasurement()
    {
        return measurement;
    }

    /**
     * @param measurement the unit system of the drawing
     */
    public void setMeasurement(final UnitSystem measurement)
    {
        this.measurement = measurement;
    }
}
