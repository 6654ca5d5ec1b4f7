/*
 * Holds the sampling settings used when evaluating curves, in one of two modes. A point-based
 * context has no accuracy and samples a fixed number of points per segment. An accuracy-based
 * context carries an accuracy epsilon and a step epsilon. epsilonFor resolves a tolerance from
 * this context's accuracy, or from a supplied or fallback epsilon when the context is point-based.
 */
package unnamed;

import java.io.Serializable;

import de.torrino.geom.Epsilon;
import de.torrino.util.SystemSettings;

public final class Context implements Serializable {
    /**
     * Relative epsilon of 1/n, with n read from settings and clamped to at least 2: the default
     * 1024 gives 1/1024, and a setting of 0 or 1 gives 1/2.
     */
    public static final Epsilon knotAccuracy = Epsilon.relative(1d / Math.max(SystemSettings.getInt("nurbs.knot.accuracy", 1024), 2));

    /**
     * The configured value is floored at 1e-12 and defaults to 2^-16.
     */
    static final Epsilon fallbackAccuracy = Epsilon.relative(Math.max(1e-12, SystemSettings.getDouble("nurbs.fallback.accuracy", Math.pow(2, -16))));

    public static final Context coarse = new Context(1);
    public static final Context fine = new Context(8);

    private final int pointsPerSegment;
    private final Epsilon accuracy;
    private final Epsilon step;

    private Context(int pointsPerSegment, Epsilon accuracy, Epsilon step) {
        // Only point-based contexts need a positive count, because accuracy-based constructors
        // pass 0.
        if (accuracy == null && pointsPerSegment <= 0)
            throw new IllegalArgumentException("pointPerSegment has to be a positive number!");

        this.pointsPerSegment = pointsPerSegment;
        this.accuracy = accuracy;
        this.step = step;
    }

    public Context(int pointsPerSegment) {
        // The step is 1/n, but never below 0.125: n=1 gives 1, n=8 gives 0.125, and n=16 still
        // gives 0.125.
        this(pointsPerSegment, null, Epsilon.relative(Math.max(0.125, 1d / pointsPerSegment)));
    }

    public Context(Epsilon accuracy, Epsilon step) {
        this(0, accuracy, step);
    }

    public Context(Epsilon accuracy) {
        this(0, accuracy, knotAccuracy);
    }

    public boolean isPointBased() {
        return accuracy == null;
    }

    public int getPointsPerSegment() {
        return pointsPerSegment;
    }

    public Epsilon getAccuracy() {
        return accuracy;
    }

    public Epsilon getStep() {
        return step;
    }

    // Uses this context's accuracy if set, otherwise the given one.
    public double epsilonFor(double value, Epsilon eps) {
        return EmptyIterators.orDefault(accuracy, eps).epsilonFor(value);
    }

    public double epsilonFor(double value) {
        return epsilonFor(value, fallbackAccuracy);
    }
}
