package de.torrino.geom;

/**
 * Angle units.
 */
public enum AngleUnit {
    /**
     * 360 per full turn.
     */
    Degrees(360.0),
    /**
     * Two times Pi per full turn.
     */
    Radians(Math.PI * 2.0),
    /**
     * 400 per full turn.
     */
    Gradians(400.0);

    /**
     * Aliases for the turn sizes of the three constants.
     */
    public static final double DEG_TURN = Degrees.turnSize;
    public static final double RAD_TURN = Radians.turnSize;
    public static final double GRAD_TURN = Gradians.turnSize;

    /**
     * The size of a full turn in this unit.
     */
    public final double turnSize;

    AngleUnit(double turnSize) {
        this.turnSize = turnSize;
    }

    /**
     * Convert a value from this unit to another.
     *
     * @param value the value to convert
     * @param dstUnit the unit to convert the value to
     * @return the converted value
     */
    public double convertTo(double value, AngleUnit dstUnit) {return convert(value, this, dstUnit);}

    /**
     * Convert a value to this unit.
     *
     * @param value the value to convert
     * @param srcUnit the unit to convert the value from
     * @return the converted value
     */
    public double convertFrom(double value, AngleUnit srcUnit) {return convert(value, srcUnit, this);}

    /**
     * Calculate the cosine of an angle in this unit
     * @param angle the angle
     * @return the cosine
     */
    public double cos(double angle) {return Math.cos(convertTo(angle, Radians));}
    /**
     * Calculate the sine of an angle in this unit
     * @param angle the angle
     * @return the sine
     */
    public double sin(double angle) {return Math.sin(convertTo(angle, Radians));}
    /**
     * Calculate the tangent of an angle in this unit
     * @param angle the angle
     * @return the tangent
     */
    public double tan(double angle) {return Math.tan(convertTo(angle, Radians));}

    /**
     * Convert a value from one unit to another.
     * @param value the value to convert
     * @param srcUnit the unit to convert the value from
     * @param dstUnit the unit to convert the value to
     * @return the converted value
     */
    public static double convert(double value, AngleUnit srcUnit, AngleUnit dstUnit) {
        // The same unit returns the value untouched, which avoids the rounding of a multiply and a
        // divide.
        if (srcUnit == dstUnit) {
            return value;
        }
        // 100 gradians to degrees: 100 * 360 / 400 = 90. The trig methods above convert to radians
        // first because Math expects radians.
        return value * dstUnit.turnSize / srcUnit.turnSize;
    }}
