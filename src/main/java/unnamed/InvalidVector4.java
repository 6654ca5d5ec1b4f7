/*
 * Serves as the all-NaN homogeneous value behind TupleHashing.INVALID3: all components, W
 * included, are NaN and it is never finite.
 */
package unnamed;

final class InvalidVector4 implements TupleHashing {
    @Override
    public double getW() {
        return Double.NaN;
    }

    @Override
    public double getZ() {
        return Double.NaN;
    }

    @Override
    public double getX() {
        return Double.NaN;
    }

    @Override
    public boolean isFinite() {
        return false;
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
    public Coordinates asVector3() {
        // Drops W and reuses the 3D NaN singleton rather than wrapping this object.
        return Coordinates.INVALID2;
    }
}
