/*
 * A 2D point fixed at the origin: every accessor returns 0.0, it always reports finite, and
 * asVector3 gives Coordinates.ZERO4.
 */
package unnamed;

final class ZeroCoordinates2D implements Coordinates2D {

    @Override
    public double getX() {
        return 0.0d;
    }

    @Override
    public double getY() {
        return 0.0d;
    }

    @Override
    public double get(Axis coord) {
        return 0.0d;
    }

    @Override
    public boolean isFinite() {
        return true;
    }

    @Override
    public Coordinates asVector3() {
        return Coordinates.ZERO4;
    }
}
