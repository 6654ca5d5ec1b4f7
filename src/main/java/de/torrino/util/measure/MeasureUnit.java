package de.torrino.util.measure;

/**
 * Units of length, each defined by its size in metres.
 */
public enum MeasureUnit
{
    ANGSTROM(1e-10),
    NANOMETER(1e-9),
    MICROMETER(1e-6),
    MILLIMETER(1e-3),
    CENTIMETER(1e-2),
    DECIMETER(1e-1),
    METER(1.0),
    KILOMETER(1e3),
    INCH(0.0254),
    FOOT(0.3048),
    YARD(0.9144),
    MILE(1609.344),
    ASTRONOMICAL_UNIT(149_597_870_700.0),
    LIGHT_YEAR(9_460_730_472_580_800.0),
    PARSEC(3.0856775814913673e16);

    /** Size of one unit in metres. */
    private final double metres;

    MeasureUnit(double metres)
    {
        this.metres = metres;
    }
}
