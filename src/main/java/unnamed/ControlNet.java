package unnamed;

/**
 * A grid of rational control points that is filled point by point, as a sweep builds it.
 */
class ControlNet extends ControlPointGrid<HomogeneousPoint, Interval, HomogeneousPoint> {

    /**
     * Creates a grid of the given size.
     *
     * @param rowCount    the number of rows (the u direction)
     * @param columnCount the number of columns (the v direction)
     */
    ControlNet(int rowCount, int columnCount) {
        super(Dimension.RATIONAL_3D, rowCount, columnCount);
    }

    /**
     * Stores a copy of a point.
     *
     * @param row    the row
     * @param column the column
     * @param point  the point, which may be changed afterwards
     */
    void set(int row, int column, Interval point) {
        rows.set(Dimension.RATIONAL_3D.toPoint(point), row, column);
    }
}
