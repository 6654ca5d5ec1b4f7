/*
 * A surface grid backed by a list of row curves. Each row is one of those curves, and a point is
 * read from its row curve. A column is a view over one index across all rows, wrapped into a
 * polygon. Drawing feeds each row curve into the sink in list order, either directly or projected
 * through a transform.
 */
package unnamed;

import de.torrino.geom.Point3DSink;

import java.util.Iterator;

final class PolygonGrid implements SurfaceGrid {

    final Dimension dim;

    /**
     * Both counts are stored as given; the grid factory SurfaceGrid.of checks that every row has
     * the same column count before constructing the grid.
     */
    final int rows;
    final int columns;

    final PersistentList curves;

    PolygonGrid(Dimension dim, int rows, int columns, PersistentList curves) {
        this.dim = dim;
        this.rows = rows;
        this.columns = columns;
        this.curves = curves;
    }

    @Override
    public Dimension getDerivatives() {
        return dim;
    }

    @Override
    public int getRowCount() {
        return rows;
    }

    @Override
    public int getColumnCount() {
        return columns;
    }

    @Override
    public ControlPoint getPoint(int row, int column) {
        return (ControlPoint)((SplineCurve)curves.get(row)).get(column);
    }

    @Override
    public SplineCurve getRow(int index) {
        return (SplineCurve)curves.get(index);
    }

    @Override
    public SplineCurve getColumn(int index) {
        // Builds a new column view, and through toPolygonGrid a new bounding box, on every call;
        // nothing is cached.
        return toPolygonGrid(new GridColumn(this, index));
    }

    @Override
    public void drawAll(Point3DSink sink) {
        Iterator<SplineCurve> it = curves.iterator();
        while (it.hasNext()) {
            it.next().accumulateInto(sink);
        }
    }

    @Override
    public void drawAll(Point3DSink sink, Transform transform) {
        Iterator<SplineCurve> it = curves.iterator();
        while (it.hasNext()) {
            it.next().accumulateProjected(sink, transform);
        }
    }

}
