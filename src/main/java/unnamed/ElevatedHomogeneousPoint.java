package unnamed;

/**
 * Live 4D view over a HomogeneousPoint2: X, Y and W come from the source on every call, and Z comes from the
 * stored value.
 */
class ElevatedHomogeneousPoint extends AbstractTuple {
    final HomogeneousPoint2 source;
    final double w;

    ElevatedHomogeneousPoint(final HomogeneousPoint2 source, final double w) {
        this.source = source;
        this.w = w;
    }

    @Override
    public double getW() {
        return source.getW();
    }

    /**
     * The constructor's w argument is returned as Z; W stays the source's.
     */
    @Override
    public double getZ() {
        return w;
    }

    @Override
    public double getX() {
        return source.getX();
    }

    @Override
    public double getY() {
        return source.getY();
    }

    @Override
    public boolean equals(Object obj) {
        // Compared and hashed as a TupleHashing over all four components, so it can equal any
        // TupleHashing with the same values.
        return TupleHashing.equalsVector(this, obj);
    }

    @Override
    public int hashCode() {
        return TupleHashing.hashOf(this);
    }

    public HomogeneousPoint2 getSource() {
        return source;
    }
}
