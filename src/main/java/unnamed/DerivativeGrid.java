package unnamed;

/**
 * Grid of derivative values in both the U and V direction.
 *
 * @param <D> Type of the derivative control points
 */
@SuppressWarnings("unchecked")
public class DerivativeGrid<D extends ControlPoint> {

    private final double uStep, vStep;

    private final ObjectArray2D<D> points;

    /**
     * Holds derivatives by order in U and V, indexed [uIndex][vIndex].
     */
    DerivativeGrid(double uStep, double vStep, int uCount, int vCount, D defaultValue) {
        this.uStep = uStep;
        this.vStep = vStep;
        this.points = new ObjectArray2D<>(uCount, vCount);
        // Slot (0, 0) would be the zero-order term rather than a derivative, so it stays null;
        // every other slot starts at defaultValue.
        this.points.fillWith(indices -> (indices[0] == 0 && indices[1] == 0) ? null : defaultValue);
    }

    /**
     * Returns the step width in U direction.
     *
     * @return U-step
     */
    public double getUStep() {
        return uStep;
    }

    /**
     * Returns the step width in V direction.
     *
     * @return V-step
     */
    public double getVStep() {
        return vStep;
    }

    ObjectArray2D<D> getPoints() {
        return this.points;
    }

    public int getUCount() {
        return this.points.numRows();
    }

    public int getVCount() {
        return this.points.numCols();
    }

    /**
     * get(0, 0) returns null.
     */
    public D get(int uIndex, int vIndex) {
        return this.points.get(uIndex, vIndex);
    }

    /**
     * Rejects indices outside the grid, and also (0, 0), which must keep its null.
     */
    void set(int uIndex, int vIndex, D point) {
        if (uIndex < 0 || uIndex >= getUCount()) {
            throw new IndexOutOfBoundsException(String.format(
                    "U index has to be between 0 and %d, but is %d!",
                    getUCount(), uIndex));
        } else if (vIndex < 0 || vIndex >= getVCount()) {
            throw new IndexOutOfBoundsException(String.format(
                    "V index has to be between 0 and %d, but is %d!",
                    getVCount(), vIndex));
        } else if (uIndex == 0 && vIndex == 0) {
            throw new IllegalArgumentException("derU and derV must not both be 0!");
        }
        this.points.set(point, uIndex, vIndex);
    }

}
