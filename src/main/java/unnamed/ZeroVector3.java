/*
 * Serves as the shared all-zero 3D value behind Coordinates.ZERO4: every component and axis read
 * gives 0.0, it is finite, and asVector3 returns itself.
 */
package unnamed;

final class ZeroVector3 implements Coordinates {

    @Override
    public double getZ() {
        return 0.0d;
    }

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
        return this;
    }
}
