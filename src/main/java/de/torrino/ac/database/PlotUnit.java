/*
 * Enumerates paper units. Inches and Millimeters each carry a Quantity of one such unit, and
 * Pixels carries null.
 */
package de.torrino.ac.database;

/**
 * The paper unit of a plot.
 */
public enum PlotUnit {
    Inches (new de.torrino.util.measure.Quantity(1d, de.torrino.util.measure.MeasureUnit.INCH)),
    Millimeters(new de.torrino.util.measure.Quantity(1d, de.torrino.util.measure.MeasureUnit.MILLIMETER)),
    Pixels(null);

    private final de.torrino.util.measure.Quantity conversion;

    PlotUnit(de.torrino.util.measure.Quantity conversion) {
        this.conversion = conversion;
    }

    /**
     * All plot units
     */
    static final PlotUnit[] VALUES = values();

    /**
     * Looks the code up by position, passing fallback to Accessors.getOrDefault as the default.
     */
    public static PlotUnit fromCode(int code, PlotUnit fallback) {
        return unnamed.Accessors.getOrDefault(VALUES, code, fallback);
    }

}
