package unnamed;

import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.Segment;

/**
 * A two-dimensional grid of points.
 *
 * @param <P>  Point type
 * @param <MP> Accumulator type, implementing {@link Accumulator}
 * @param <D>  Type of the derivative control points
 */
public interface SurfaceGrid<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint> {

    /**
     * Returns the management object for the points that can be represented by this grid.
     *
     * @return the affiliated {@link Dimension}
     */
    Dimension<P, MP, D, Point3, Vector3> getDerivatives();

    /**
     * Returns the number of rows in this grid.
     *
     * @return the row count
     */
    int getRowCount();

    /**
     * Returns the number of columns in this grid.
     *
     * @return the column count
     */
    int getColumnCount();

    /**
     * Returns the point at the given index.
     *
     * @param row    row index
     * @param column column index
     * @return the point at the specified indices
     */
    P getPoint(int row, int column);

    /**
     * Returns the numeric data belonging to the point at a given index.
     *
     * @param row    row index
     * @param column column index
     * @return the data for the point at the specified indices
     */
    default Point3 getPointData(int row, int column) {
        // Point data is always derived through the grid's Dimension rather than stored separately.
        return getDerivatives().asPoint(getPoint(row, column));
    }

    /**
     * Returns the polygon of the row with the given index.
     *
     * @param index index of the row
     * @return polygon
     */
    SplineCurve<P, MP, D, Point3, Vector3> getRow(int index);

    /**
     * Returns a synthetic polygon for the column with the given index.
     *
     * @param index index of the column
     * @return polygon
     */
    SplineCurve<P, MP, D, Point3, Vector3> getColumn(int index);

    /**
     * Creates a polygon from the given points.
     *
     * @param wrapped wrapped point list
     * @return polygon for the points
     */
    default SplineCurve<P, MP, D, Point3, Vector3> toPolygonGrid(PersistentList<P> wrapped) {
        // The bounding box is computed once, here, from all wrapped points and handed to the view.
        BoundingBox3D box = new BoundingBox3D();
        Dimension<P, MP, D, Point3, Vector3> dim = getDerivatives();
        box.addPoints(EmptyIterators.mapAll(wrapped, dim::toPoint3D));
        return new PolygonView(this, dim, box, wrapped);
    }

    /**
     * Returns the control polygon representation of this grid.
     *
     * @return the control polygon of this grid
     */
    default ControlPointGrid<P, MP, D> toPolygonsView() {
        // The view reads through to this grid.
        return new ControlPointGrid<>(this);
    }

    void drawAll(Point3DSink sink);

    void drawAll(Point3DSink sink, Transform transform);

    /**
     * Returns the points enclosed in this grid as a flat point list.
     *
     * @return the flattened polygon
     */
    default PersistentList<P> toPointList() {
        // Flattened row by row: index = row * columns + column.
        final int columns = getColumnCount();
        final int size = columns * getRowCount();
        // With 3 columns, list index 7 maps to row 2, column 1.
        return new GridPointList(this, size, columns);
    }

    /**
     * The bounding box acts as the sink, so drawing every row yields the grid's extent.
     */
    default Segment toDrawable() {
        BoundingBox3D box = new BoundingBox3D();
        drawAll(box);
        return box;
    }

    /**
     * Transforms this grid's points based on the given {@link Transform}.
     *
     * @param transform coordinate transformation
     * @return a grid with the transformed points
     */
    default SurfaceGrid<P, MP, D> transform(Transform transform) {
        final Dimension<P, MP, D, Point3, Vector3> dim = getDerivatives();
        // The result keeps this grid's column count and holds every point mapped through the
        // transform.
        return new ControlPointGrid<>(dim, getColumnCount(), EmptyIterators.mapAll(toPointList(), p -> dim.transform(transform, p)));
    }

    /**
     * Creates a new grid from a list of polygons.
     *
     * @param dim     spline space
     * @param curves list of curves to combine into a surface grid
     * @param <TP>    {@link ControlPoint} type used
     * @param <TMP>   {@link Accumulator} type used
     * @param <TD>    {@link ControlPoint} type for derivatives
     * @return the created {@link SurfaceGrid}
     */
    static <TP extends ControlPoint, TMP extends Accumulator, TD extends ControlPoint>
    SurfaceGrid<TP, TMP, TD> of(Dimension<TP, TMP, TD, Point3, Vector3> dim, PersistentList<? extends SplineCurve<TP, TMP, TD, Point3, Vector3>> curves) {
        // One curve per row; fewer than 2 rows cannot form a surface.
        if (curves.size() < 2) {
            throw new IllegalArgumentException("Need at least 2 polygons!");
        }
        // The first curve fixes the column count, and every later curve must match it exactly.
        final int columns = curves.get(0).size();
        for (SplineCurve<TP, TMP, TD, Point3, Vector3> row : curves.subListFrom(1)) {
            if (row.size() != columns) {
                throw new IllegalArgumentException("All polygons need to have the same size!");
            }
        }
        // Row count equals the number of curves.
        return new PolygonGrid(dim, curves.size(), columns, curves);
    }

    @SafeVarargs
    static <TP extends ControlPoint, TMP extends Accumulator, TD extends ControlPoint>
    SurfaceGrid<TP, TMP, TD> of(Dimension<TP, TMP, TD, Point3, Vector3> dim, SplineCurve<TP, TMP, TD, Point3, Vector3> c1, SplineCurve<TP, TMP, TD, Point3, Vector3> c2, SplineCurve<TP, TMP, TD, Point3, Vector3>... rest) {
        // Two fixed curves plus any extra ones; with no extras this is 2.
        final int rows = 2 + rest.length;
        return of(dim, new PolygonArray(c1, c2, rest, rows));
    }

}
