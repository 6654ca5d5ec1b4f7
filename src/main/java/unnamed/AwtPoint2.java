package unnamed;

import java.awt.geom.Point2D;

/**
 * For wrapping around java.awt.geom.Point2D
 */
final class AwtPoint2 extends AbstractPoint2 {
    /**
     * The AWT point is kept by reference, so later changes to it show through getX and getY.
     */
    final Point2D point;

    AwtPoint2(Point2D point) {
        this.point = point;
    }

    /**
     * Get X coordinate of this AWT point
     * @return x coordinate
     */
    @Override
    public double getX() {
        return point.getX();
    }

    /**
     * Get Y coordinate of this AWT point
     * @return y coordinate
     */
    @Override
    public double getY() {
        return point.getY();
    }
}
