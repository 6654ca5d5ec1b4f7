/*
 * Serves as the shared all-NaN 3D value behind Coordinates.INVALID2: each getter and get(Axis)
 * return NaN, isFinite is false, and asVector3 returns itself.
 */
package unnamed;

final class InvalidVector3 implements Coordinates {

    @Override
    public double getZ() {
        return Double.NaN;
    }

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
        return this;
    }
}
