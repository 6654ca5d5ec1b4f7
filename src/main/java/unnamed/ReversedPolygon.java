/*
 * A reversed view of another curve: index i reads the inner point at size minus i minus one, so
 * with five points index 0 reads inner index 4.
 */
package unnamed;

class ReversedPolygon implements SplineCurve {

    final SplineCurve inner;

    ReversedPolygon(SplineCurve inner) {
        this.inner = inner;
    }

    @Override
    public Dimension getEvaluator() {
        return inner.getEvaluator();
    }

    @Override
    public SplineCurve frozen() {
        // Freezing copies the points in reversed order into a point curve, whereas asReadOnly
        // hands back the inner curve in its original order.
        return new PointCurve<>(this);
    }

    @Override
    public int size() {
        return inner.size();
    }

    public ControlPoint pointAt(int index) {
        return (ControlPoint)inner.get(size() - index - 1);
    }

    @Override
    public SplineCurve asReadOnly() {
        return inner;
    }

    @Override
    public ControlPoint get(int index) {
        return pointAt(index);
    }
}
