/*
 * Serves as the shared all-NaN 2D value: every getter returns NaN, it is never finite, and its 3D
 * view is the shared all-NaN Coordinates.INVALID2.
 */
package unnamed;

final class InvalidVector2 implements Coordinates2D {

    @Override
    public double getX() {
        return Double.NaN;
    }

    @Override
    public double getY() {
        return Double.NaN;
    }

    @Override
    public double get(Axis coord) {
        return Double.NaN;
    }

    @Override
    public boolean isFinite() {
        return false;
    }

    @Override
    public Coordinates asVector3() {
        return Coordinates.INVALID2;
    }
}
