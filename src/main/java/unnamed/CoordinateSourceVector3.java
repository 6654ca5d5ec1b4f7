/*
 * Wraps a ControlPoint as Coordinates by forwarding each getter to the source's get(Axis); the
 * source is held, not copied, so its later changes show through.
 */
package unnamed;

class CoordinateSourceVector3 implements Coordinates {
    final ControlPoint source;
    CoordinateSourceVector3(ControlPoint source) {
        this.source = source;
    }

    @Override
    public double getX() {return source.get(Axis.X);}

    @Override
    public double getY() {return source.get(Axis.Y);}

    @Override
    public double getZ() {return source.get(Axis.Z);}

    @Override
    public double get(Axis axis) {
        return source.get(axis);
    }
}
