package de.torrino.geom;

import static de.torrino.geom.AngleUnit.Degrees;
import static de.torrino.geom.AngleUnit.Gradians;
import static de.torrino.geom.AngleUnit.Radians;

import java.util.Comparator;

import unnamed.NumericUtil;

/**
 * An angle, stored as a value together with its unit and converted on demand.
 */
public final class Angle {
    /**
     * Turn sizes are taken from the enum so that the constants below are fractions of one turn in
     * their own unit.
     */
    public static final double DEGREES_PER_TURN = Degrees.turnSize;
    public static final double RADIANS_PER_TURN = Radians.turnSize;
    public static final double GRADIANS_PER_TURN = Gradians.turnSize;

    /** A zero angle */
    public static final Angle ZERO_DEGREES = new Angle(0.0, Degrees);
    /** A zero angle */
    public static final Angle ZERO_RADIANS = new Angle(0.0, Radians);
    /** A zero angle */
    public static final Angle ZERO_GRADIANS = new Angle(0.0, Gradians);
    /** A 90° angle */
    public static final Angle QUARTER_TURN_DEGREES = new Angle(0.25 * DEGREES_PER_TURN, Degrees);
    /** A 90° angle */
    public static final Angle QUARTER_TURN_RADIANS = new Angle(0.25 * RADIANS_PER_TURN, Radians);
    /** A 90° angle */
    public static final Angle QUARTER_TURN_GRADIANS = new Angle(0.25 * GRADIANS_PER_TURN, Gradians);
    /** A 180° angle */
    public static final Angle HALF_TURN_DEGREES = new Angle(0.5 * DEGREES_PER_TURN, Degrees);
    /** A 180° angle */
    public static final Angle HALF_TURN_RADIANS = new Angle(0.5 * RADIANS_PER_TURN, Radians);
    /** A 180° angle */
    public static final Angle HALF_TURN_GRADIANS = new Angle(0.5 * GRADIANS_PER_TURN, Gradians);
    /** A 270° angle */
    public static final Angle THREE_QUARTER_TURN_DEGREES = new Angle(0.75 * DEGREES_PER_TURN, Degrees);
    /** A 270° angle */
    public static final Angle THREE_QUARTER_TURN_RADIANS = new Angle(0.75 * RADIANS_PER_TURN, Radians);
    /** A 270° angle */
    public static final Angle THREE_QUARTER_TURN_GRADIANS = new Angle(0.75 * GRADIANS_PER_TURN, Gradians);
    /** A 360° angle */
    public static final Angle FULL_TURN_DEGREES = new Angle(DEGREES_PER_TURN, Degrees);
    /** A 360° angle */
    public static final Angle FULL_TURN_RADIANS = new Angle(RADIANS_PER_TURN, Radians);
    /** A 360° angle */
    public static final Angle FULL_TURN_GRADIANS = new Angle(GRADIANS_PER_TURN, Gradians);

    /**
     * Compares by radian value, so angles in different units sort by size: 90° sorts before 2 rad
     * (about 114.6°).
     */
    public static final Comparator<Angle> RADIAN_ORDER = Comparator.comparingDouble(Angle::toRadians);

    /**
     * Kept in the given unit as given; it may be negative or larger than a full turn.
     */
    public final double value;
    public final AngleUnit unit;

    public Angle(double value, AngleUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * Scales by the ratio of the turn sizes: 90° in gradians is 90 * 400 / 360 = 100.
     */
    public double valueIn(AngleUnit resultUnit) {
        return resultUnit.convertFrom(value, unit);
    }

    // *** Angle related functions

    /**
     * Gets the cosine of the angle.
     * @return cos(this angle)
     */
    public double cos() {
        return unit.cos(value);
    }

    /**
     * Gets the sine of the angle.
     * @return sin(this angle)
     */
    public double sin() {
        return unit.sin(value);
    }

    /**
     * Gets the tangent of the angle.
     * @return tan(this angle)
     */
    public double tan() {
        return unit.tan(value);
    }

    public boolean isZero() {
        return value == 0.0;
    }

    /**
     * With positiveAndNegative the result lies in (-half turn, +half turn], otherwise in [0, full
     * turn); an angle already inside is returned itself.
     */
    public Angle normalized(boolean positiveAndNegative) {
        if (positiveAndNegative ? (value > -0.5 * unit.turnSize && value <= 0.5 * unit.turnSize)
                : (value >= 0.0 && value < unit.turnSize)) {
            return this;
        }
        // Java's % keeps the sign of the dividend, so a negative remainder is moved up one turn:
        // -90° becomes -90 + 360 = 270°.
        double normalizedValue = value % unit.turnSize;
        if (normalizedValue < 0.0) {
            normalizedValue += unit.turnSize;
        }
        // For the signed range the upper half is moved down again: 270° becomes -90°.
        if (positiveAndNegative && normalizedValue > 0.5 * unit.turnSize) {
            normalizedValue -= unit.turnSize;
        }
        return new Angle(normalizedValue, unit);
    }

    /**
     * Reduces the value modulo a full turn if it is outside of one full turn in either direction.
     * @param positiveAndNegative if {@code true}, values from {@code -turn} to {@code +turn} (inclusive) are kept,
     *                            if {@code false}, values between {@code -turn} and {@code +turn} (exclusive) are kept
     * @return the reduced angle
     */
    public Angle reduced(boolean positiveAndNegative) {
        // Only strips whole turns; % keeps the sign, so -450° becomes -90° and is not made
        // positive.
        if (positiveAndNegative ? (value >= -unit.turnSize && value <= unit.turnSize) : (value > -unit.turnSize && value < unit.turnSize)) {
            return this;
        }
        return new Angle(value % unit.turnSize, unit);
    }

    public Angle negate() {
        // A zero value, including -0.0, is returned itself instead of a zero with the flipped
        // sign.
        if (value == 0.0) {
            return this;
        }
        return new Angle(-value, unit);
    }

    /**
     * The divisor is converted to this unit first: 90° / 100 gradians = 1.0. A zero divisor gives
     * infinity or NaN.
     */
    public double ratio(Angle divideBy) {
        return value / divideBy.valueIn(unit);
    }

    /**
     * When one operand is zero the other is returned unchanged and keeps its own unit; otherwise
     * the result is in this angle's unit.
     */
    public Angle plus(Angle other) {
        if (value == 0.0) {
            return other;
        } else if (other.value == 0.0) {
            return this;
        } else {
            return new Angle(value + other.valueIn(unit), unit);
        }
    }

    public Angle minus(Angle other) {
        if (value == 0.0) {
            // A zero left side gives the negated right side in the right side's unit.
            return other.negate();
        } else if (other.value == 0.0) {
            return this;
        } else {
            return new Angle(value - other.valueIn(unit), unit);
        }
    }

    public Angle abs() {
        // -0.0 >= 0.0 holds, so a negative zero is returned as it is.
        return this.value >= 0.0? this : new Angle(-this.value, unit);
    }

    public double toDegrees() {
        return valueIn(Degrees);
    }

    public double toRadians() {
        return valueIn(Radians);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Angle other = (Angle) o;
        // Equality and hashCode both use the radian value, so 180° can equal π rad; conversion
        // rounding decides this across units. Keep both methods in step.
        return NumericUtil.equalWithNaN(this.valueIn(Radians), other.valueIn(Radians));
    }

    @Override
    public int hashCode() {
        return NumericUtil.hashDouble(valueIn(Radians));
    }

    @Override
    public String toString() {
        // Always printed in degrees, whatever the stored unit.
        return toDegrees() + "\u00B0";
    }

    // *** Static creation

    /**
     * Creates an angle from a sine value.
     * @param sinValue a value in the range [-1..+1]
     * @return asin(sinValue)
     * @throws IllegalArgumentException if the sinValue is outside of the range [-1..+1].
     */
    public static Angle ofSin(double sinValue) {
        // NaN passes this check because every comparison with NaN is false; Math.asin then returns
        // NaN.
        if (sinValue < -1 || sinValue > +1) {
            throw new IllegalArgumentException("Not in allowed range [-1.0, 1.0]: " + sinValue);
        }
        return Angle.ofRadians(Math.asin(sinValue));
    }

    /**
     * Creates an angle from a cosine value.
     * @param cosValue a value in the range [-1..+1]
     * @return acos(cosValue)
     * @throws IllegalArgumentException if the cosValue is outside of the range [-1..+1].
     */
    public static Angle ofCos(double cosValue) {
        if (cosValue < -1 || cosValue > +1) {
            throw new IllegalArgumentException("Not in allowed range [-1.0, 1.0]: " + cosValue);
        }
        return Angle.ofRadians(Math.acos(cosValue));
    }

    /**
     * Creates an angle from an {@code atan2} value.
     * @param y which is defined as {@code sin(alpha) * r}
     * @param x which is defined as {@code cos(alpha) * r}
     * @return atan2(y, x)
     * @throws IllegalArgumentException if both x and y are 0
     */
    public static Angle ofAtan2(double y, double x) {
        // atan2(0, 0) has no direction, so it is rejected here rather than turned into an angle.
        if (x == 0.0 && y == 0.0) {
            throw new IllegalArgumentException("Both x and y are 0!");
        }
        return Angle.ofRadians(Math.atan2(y, x));
    }

    /**
     * Creates an angle from an {@code atan2} value.
     * @param y which is defined as {@code sin(angle.alpha) * r}
     * @param x which is defined as {@code cos(angle.alpha) * r}
     * @param fallback the angle to return if both {@code x} and {@code y} are 0
     * @return atan2(y, x), or {@code fallback}
     */
    public static Angle atan2OrDefault(double y, double x, Angle fallback) {
        // The same zero case as ofAtan2, but the caller's fallback is returned instead of
        // throwing.
        if (x == 0.0 && y == 0.0) {
            return fallback;
        }
        return Angle.ofRadians(Math.atan2(y, x));
    }

    /**
     * Get an angle of the specified degrees.
     * @param degrees the degrees
     * @return a shared constant for common angles, otherwise a new angle
     */
    public static Angle ofDegrees(double degrees) {
        // Only exact matches return the shared constants; -0.0 == 0.0, so -0.0 yields
        // ZERO_DEGREES. Callers must not depend on identity.
        if (degrees == 0.0) {
            return ZERO_DEGREES;
        }
        if (degrees == 90.0) {
            return QUARTER_TURN_DEGREES;
        }
        if (degrees == 180.0) {
            return HALF_TURN_DEGREES;
        }
        if (degrees == 270.0) {
            return THREE_QUARTER_TURN_DEGREES;
        }
        if (degrees == 360.0) {
            return FULL_TURN_DEGREES;
        }
        return new Angle(degrees, Degrees);
    }

    /**
     * Get an angle of the specified radians.
     * @param radians the radians
     * @return a shared constant for common angles, otherwise a new angle
     */
    public static Angle ofRadians(double radians) {
        // Exact double comparisons: only the exact doubles produced by these expressions match.
        if (radians == 0.0) {
            return ZERO_RADIANS;
        }
        if (radians ==     Math.PI/2.0) {
            return QUARTER_TURN_RADIANS;
        }
        if (radians ==     Math.PI) {
            return HALF_TURN_RADIANS;
        }
        if (radians == 3 * Math.PI/2.0) {
            return THREE_QUARTER_TURN_RADIANS;
        }
        if (radians == 2 * Math.PI) {
            return FULL_TURN_RADIANS;
        }
        return new Angle(radians, Radians);
    }
}
