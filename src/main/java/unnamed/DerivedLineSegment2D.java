package unnamed;

/**
 * A straight segment made from another one, which it remembers: the reverse of a reversed segment
 * is the original segment again.
 */
class DerivedLineSegment2D extends LineSegment2D {
    private final LineSegment2D origin;

    DerivedLineSegment2D(LineSegment2D origin, Point2 start, Point2 end) {
        super(start, end);
        this.origin = origin;
    }

    @Override
    public LineSegment2D reverse() {
        return origin;
    }
}
