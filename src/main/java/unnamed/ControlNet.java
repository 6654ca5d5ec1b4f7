package unnamed;

/**
 * A grid of rational control points that is filled point by point, as the control net of a
 * surface is built: rows run along U, columns along V.
 */
public class ControlNet extends ControlPointGrid<HomogeneousPoint, Interval, HomogeneousPoint> {

    /**
     * Creates a net of the given size; every point is filled by {@link #set(int, int, Interval)}.
     * @param rowCount    the number of rows
     * @param columnCount the number of columns
     */
    public ControlNet(int rowCount, int columnCount) {
        super(Dimension.RATIONAL_3D, rowCount, columnCount);
    }

    /**
     * Sets one control point.
     * @param row    the row
     * @param column the column
     * @param point  the point; its current value is taken
     */
    public void set(int row, int column, Interval point) {
        rows.set(getDerivatives().toPoint(point), row, column);
    }
}
