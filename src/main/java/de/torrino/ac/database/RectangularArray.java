package de.torrino.ac.database;

import de.torrino.geom.Angle;
import unnamed.AffineMap;
import unnamed.Array2D;
import unnamed.Point3;
import unnamed.Coordinates;

/**
 * Common interface of rectangular arrays.
 */
public interface RectangularArray {
    /**
     * Get the vector which is applied as translation after the step vector.
     * @return the vector
     */
    public Point3 getRotation();

    /**
     * Get the placement angle.
     * @return the placement angle
     */
    public Angle getPlacement();

    /**
     * Get the base transform.
     *
     * @return The base transform.
     * @see #getPoints()
     * @see #getStepVector()
     */
    public AffineMap getBase();

    /**
     * Get the step vector.
     * @return the step vector
     * @see #getRowSpacing()
     * @see #getColumnSpacing()
     * @see #getPoints()
     */
    public AffineMap getStepVector();

    /**
     * Get the transformations of all array points.
     *
     * @return a two-dimensional array for the whole array points
     * @see #getBase()
     * @see #getStepVector()
     * @see #getRowSpacing()
     * @see #getRowCount()
     * @see #getColumnSpacing()
     * @see #getColumnCount()
     * @see #getPointsPlain()
     */
    public default Array2D<AffineMap> getPoints() {
        final int rows = getRowCount();
        final int cols = getColumnCount();
        final AffineMap base = getBase();
        final AffineMap rotate = AffineMap.rotation(getPlacement());
        // Per cell the order is step vector, then translation by getRotation(), then rotation by
        // the placement angle; base comes after the cell offset.
        final AffineMap step = getStepVector().then(AffineMap.translation((Coordinates) getRotation())).then(rotate);
        // A single cell, and also zero or negative counts, yields a one-element array without
        // reading any spacing.
        if (rows <= 1 && cols <= 1) {
            return Array2D.of(step.then(base));
        }

        final double rowSpacing = getRowSpacing();
        final double colSpacing = getColumnSpacing();

        // Column spacing is passed before row spacing, matching the constructor's parameter order.
        return new RectangularArrayPoints(this, rows, cols, colSpacing, rowSpacing, step, base);
    }

    /**
     * Get the translations of all array points,
     * without base transform.
     *
     * @return a two-dimensional array for the whole array points
     * @see #getStepVector()
     * @see #getRowSpacing()
     * @see #getRowCount()
     * @see #getColumnSpacing()
     * @see #getColumnCount()
     * @see #getPoints()
     */
    public default Array2D<AffineMap> getPointsPlain() {
        final int rows = getRowCount();
        final int cols = getColumnCount();
        // Unlike getPoints, the single-cell result here is the identity.
        if (rows <= 1 && cols <= 1) {
            return Array2D.of(AffineMap.IDENTITY);
        }

        final AffineMap rotate = AffineMap.rotation(getPlacement());
        // Neither the getRotation() translation nor the base transform is included, unlike in
        // getPoints.
        final AffineMap step = getStepVector().then(rotate);
        final double rowSpacing = getRowSpacing();
        final double colSpacing = getColumnSpacing();

        return new SimpleArrayPoints(this, rows, cols, colSpacing, rowSpacing, step);
    }

    /**
     * Get the amount of rows.
     * @return the amount of rows
     */
    public int getRowCount();

    /**
     * Get the row spacing.
     * @return the row spacing
     * @see #getStepVector()
     * @see #getColumnSpacing()
     */
    public double getRowSpacing();

    /**
     * Get the amount of columns.
     * @return the amount of columns
     */
    public int getColumnCount();

    /**
     * Get the column spacing.
     * @return the column spacing
     * @see #getStepVector()
     * @see #getRowSpacing()
     */
    public double getColumnSpacing();
}
