/*
 * Stores a fixed x,y pair for Vector2.of; the rest of its vector behavior is inherited.
 */
package unnamed;

/**
 * Representation of a two-dimensional Vector
 */
final class SimpleVector2 extends AbstractVector2 {
    final double x;
    final double y;

    SimpleVector2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public double getX () {
        return x;
    }

    @Override
    public double getY () {
        return y;
    }
}
