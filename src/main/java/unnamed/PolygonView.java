/*
 * A curve over a point list with a precomputed bounding box, which it returns as its control
 * bounds. It counts itself as frozen and serves subranges as new point curves over the matching
 * sublist.
 */
package unnamed;

import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Segment;

class PolygonView implements SplineCurve {

    final SurfaceGrid grid;

    final Dimension dim;

    final BoundingBox3D box;

    final PersistentList points;

    PolygonView(SurfaceGrid grid, Dimension dim, BoundingBox3D box, PersistentList points) {
        this.grid = grid;
        this.dim = dim;
        this.box = box;
        this.points = points;
    }

    @Override
    public Dimension getEvaluator() {
        return dim;
    }

    @Override
    public Segment getControlBounds() {
        return box;
    }

    @Override
    public int size() {
        return points.size();
    }

    public ControlPoint pointAt(int column) {
        return (ControlPoint)points.get(column);
    }

    @Override
    public SplineCurve frozen() {
        // Returns itself rather than a copy.
        return this;
    }

    @Override
    public SplineCurve subCurve(int start, int end) {
        // The new curve's size is end minus start, so start 2 and end 5 give a curve of three
        // points.
        return new PointCurve<>(dim, end - start, points.subList(start, end));
    }

    @Override
    public PersistentList subList(int start, int end) {
        return subCurve(start, end);
    }

    @Override
    public ControlPoint get(int index) {
        return pointAt(index);
    }

}
