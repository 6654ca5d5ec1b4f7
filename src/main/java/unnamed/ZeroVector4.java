/*
 * Backs TupleHashing.ZERO5: all four components, W included, are 0.0 and isFinite reports true.
 */
package unnamed;

final class ZeroVector4 implements TupleHashing {

    @Override
    public double getW() {
        return 0.0d;
    }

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
    public boolean isFinite() {
        return true;
    }

    @Override
    public double get(Axis coord) {
        return 0.0d;
    }

    @Override
    public Coordinates asVector3() {
        // Drops W and returns the shared 3D zero instead of a wrapper.
        return Coordinates.ZERO4;
    }
}
