package de.torrino.geom;

import java.util.function.DoubleSupplier;

/**
 * A tolerance, either absolute or relative to the size of what it is applied to.
 */
public class Epsilon {
    /** Default tolerance for comparing coordinates and parameters. */
    public static final Epsilon DEFAULT = absolute(1e-10);

    private final double epsilon;
    private final boolean absolute;

    /**
     * @param epsilon  the tolerance value
     * @param absolute {@code true} for an absolute tolerance, {@code false} for one relative to a
     *                 size
     */
    public Epsilon(double epsilon, boolean absolute) {
        this.epsilon = epsilon;
        this.absolute = absolute;
    }

    /**
     * Creates an absolute tolerance.
     *
     * @param epsilon the tolerance value
     * @return the tolerance
     */
    public static Epsilon absolute(double epsilon) {
        return new Epsilon(epsilon, true);
    }

    /**
     * Creates a tolerance relative to a size.
     *
     * @param epsilon the factor applied to the size
     * @return the tolerance
     */
    public static Epsilon relative(double epsilon) {
        return new Epsilon(epsilon, false);
    }

    /**
     * Creates the relative tolerance with which a circle is approximated by the given number of
     * chords: the gap between a chord and the arc, relative to the radius, is
     * {@code 1 - cos(pi / segments)}.
     *
     * @param segments the number of chords per full circle
     * @return the relative tolerance
     */
    public static Epsilon forSegments(int segments) {
        return relative(1.0 - Math.cos(Math.PI / segments));
    }

    public double getEpsilon() {
        return epsilon;
    }

    public boolean isAbsolute() {
        return absolute;
    }

    /**
     * Returns the absolute tolerance for a given size.
     *
     * @param size the size, e.g. a length or a radius
     * @return the value itself if absolute, otherwise value times size
     */
    public double epsilonFor(double size) {
        return absolute ? epsilon : epsilon * size;
    }

    /**
     * Returns an absolute tolerance for a given size.
     *
     * @param size the size
     * @return this if already absolute, otherwise the absolute tolerance for the size
     */
    public Epsilon scaledFor(double size) {
        return absolute ? this : absolute(epsilonFor(size));
    }

    /**
     * Returns an absolute tolerance for a size that is only computed if this tolerance is
     * relative.
     *
     * @param size supplies the size
     * @return this if already absolute, otherwise the absolute tolerance for the size
     */
    public Epsilon scaledBy(DoubleSupplier size) {
        return absolute ? this : absolute(epsilonFor(size.getAsDouble()));
    }

    /**
     * Tells whether two values are equal within this tolerance, a relative one taken relative to
     * the larger of the two magnitudes.
     *
     * @param a first value
     * @param b second value
     * @return {@code true} if the values differ by no more than the tolerance
     */
    public boolean testDoubles(double a, double b) {
        return Math.abs(a - b) <= epsilonFor(Math.max(Math.abs(a), Math.abs(b)));
    }

    @Override
    public String toString() {
        return absolute ? ("Epsilon(" + epsilon + ")") : ("Epsilon(" + epsilon + " relative)");
    }
}
