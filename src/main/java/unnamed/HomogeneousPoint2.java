package unnamed;

import java.util.Objects;

/**
 * Immutable homogeneous 3D coordinate view.
 */
public interface HomogeneousPoint2 extends ControlPoint, Unwrappable<HomogeneousPoint2> {
    /**
     * Gets the x component.
     *
     * @return x component
     */
    double getX();

    /**
     * Gets the y component.
     *
     * @return y component
     */
    double getY();

    /**
     * Gets homogeneous scale component.
     *
     * @return w component
     */
    double getW();

    /**
     * Gets a component by coordinate selector.
     *
     * @param coord axis selector
     * @return component value
     */
    @Override
    default double get(Axis coord) {
        switch (coord) {
        case X: return getX();
        case Y: return getY();
        // A 2D homogeneous point has no Z, so Z always reads as 0.0.
        case Z: return 0.0;
        case W: return getW();
        default:
            throw new IllegalArgumentException("Unexpected coordinate " + coord);
        }
    }

    @Override
    default HomogeneousPoint2 getValue() {
        return copy();
    }

    default HomogeneousPoint2 copy() {
        return new HomogeneousPoint2Impl(this);
    }

    /**
     * Indicates whether this homogeneous point is at infinity.
     *
     * @return {@code true} if {@code w == 0}
     */
    default boolean isAtInfinity() {
        // Exact test: -0.0 counts as infinity, and any tiny nonzero w does not.
        return this.getW() == 0.0;
    }

    /**
     * Adds this vector and returns a new immutable result.
     *
     * @param h2 Dual vector
     * @return  Vector
     */
    default HomogeneousPoint2 add(HomogeneousPoint2 h2) {
        // Adds raw components including w: (1, 2, 1) + (3, 4, 1) = (4, 6, 2), which normalizes to
        // (2, 3), the midpoint rather than the Cartesian sum.
        return new HomogeneousPoint2Impl(this.getX() + h2.getX(), this.getY() + h2.getY(), this.getW() + h2.getW());
    }

    /**
     * Scales this vector by a scalar and returns a new immutable result.
     *
     * @param factor scaling factor
     * @return scaled vector
     */
    default HomogeneousPoint2 scaled(double factor) {
        // Factor 1.0 returns copy(), which for ORIGIN is the same instance.
        return factor == 1.0
            ? this.copy()
            : new HomogeneousPoint2Impl(factor * this.getX(), factor * this.getY(), factor * this.getW());
    }

    /**
     * Converts to a Cartesian point after homogeneous normalization.
     *
     * @return Cartesian point, or {@link Point2#NAN} when {@code w == 0}
     */
    default Point2 toVector2() {
        final double w = this.getW();
        // w = 0 has no Cartesian position, so the shared NaN point is returned instead of
        // dividing.
        if (w == 0.0) {
            return Point2.NAN;
        }
        final double s = 1. / w;

        // (4, 6, 2) gives s = 0.5 and the point (2, 3).
        return new Point2Impl(s * this.getX(), s * this.getY());
    }

    /**
     * Lifts this point to a 4D view with a zero Z component.
     *
     * @return homogeneous 4D view
     */
    default HomogeneousPoint toVector4() {
        // The 0.0 goes into Z, not W; the result keeps this point's own W.
        return this.withW(0.0);
    }

    /**
     * Lifts this point to a 4D view whose Z component is the given value.
     *
     * @param w value used as the Z component
     * @return homogeneous 4D view
     */
    default HomogeneousPoint withW(final double w) {
        // The view reads this point on every access, so it tracks later changes to a mutable
        // source.
        return new ElevatedHomogeneousPoint(this, w);
    }

    /**
     * Helper for testing equality of two homogeneous 3D vectors.
     *
     * @param h3 First vector
     * @param h4 Second vector
     * @return {@code true} if and only all components are equals
     */
    static boolean equalsVector(final HomogeneousPoint2 h3, final Object h4) {
        if (h3 == h4) {
            return true;
        }

        // Z is not compared, since get always gives 0.0 for it; equality rests on X, Y and W.
        if (!(h4 instanceof HomogeneousPoint2)) {
            return false;
        }

        final HomogeneousPoint2 it = (HomogeneousPoint2) h4;
        return NumericUtil.equalWithNaN(h3.getX(), it.getX())
            && NumericUtil.equalWithNaN(h3.getY(), it.getY())
            && NumericUtil.equalWithNaN(h3.getW(), it.getW())
            ;
    }

    /**
     * Helper for hashing of a 3D vector.
     *
     * @param p A 3D vector
     * @return  Hash code
     */
    static int hashOf(final HomogeneousPoint2 p) {
        // Hashes the same three components equalsVector compares, canonicalized the same way.
        return Objects.hash(NumericUtil.canonicalDouble(p.getX()), NumericUtil.canonicalDouble(p.getY()), NumericUtil.canonicalDouble(p.getW()));
    }

    /**
     * Formats a 3D vector to a {@link String}.
     *
     * @param p a vector
     * @return bracketed string
     */
    static String toText(final HomogeneousPoint2 p) {
        // (1, 2, 1) prints as "[1.0,2.0|1.0]", with '|' before w.
        return "[" + p.getX() + ',' + p.getY() + '|' + p.getW() + ']';
    }

    /** canonical instance */
    HomogeneousPoint2 ORIGIN = new OriginVector2();

    /**
     * Creates a homogeneous point from affine coordinates and {@code w}.
     *
     * @param x x coordinate
     * @param y y coordinate
     * @param w homogeneous scale
     * @return point scaled by {@code w}
     */
    public static HomogeneousPoint2 of(final double x,
                             final double y,
                             final double w) {
        // x and y are multiplied by w: of(2, 3, 2) is (4, 6, 2), which toVector2 maps back to (2,
        // 3). w = 0 yields (0, 0, 0) whatever x and y are.
        return new HomogeneousPoint2Impl(w * x, w * y, w);
    }

    HomogeneousPoint2 AT_INFINITY = new AtInfinityVector2();
}
