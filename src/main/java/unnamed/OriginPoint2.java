/*
 * The Point2.ORIGIN instance holds no state, so copy and getValue return it; its vector and 3D
 * forms are the matching ZERO and ORIGIN constants.
 */
package unnamed;

import java.util.Objects;

final class OriginPoint2 extends AbstractPoint2 {
    /**
     * Computed once and returned by hashCode instead of the inherited Coordinates2D.hashOf.
     */
    private final int hash = Objects.hash(0d, 0d);

    @Override
    public double getX() { return 0; }

    @Override
    public double getY() { return 0; }

    /**
     * Every axis reads 0 here, except W, which reads 1.
     */
    @Override
    public double get(Axis coord) { return coord == Axis.W ? 1 : 0; }

    @Override
    public Point2 copy () {return this;}

    @Override
    public Vector2 toVector () {return Vector2.ZERO; }

    @Override
    public Point3 toPoint3 () {
        return Point3.ORIGIN;
    }

    @Override
    public boolean isFinite() { return true; }

    @Override
    public int hashCode () {
        return hash;
    }

    @Override
    public Object getValue() {
        return copy();
    }
}
