/*
 * Stores a fixed x,y pair; Point2.of builds it, and Point2.withX and withY reach it through of.
 */
package unnamed;

/**
 * Representation of a two-dimensional Point
 */
final class XYPoint2 extends AbstractPoint2 {
    final double x;
    final double y;

    XYPoint2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }
}
