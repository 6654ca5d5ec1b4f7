/*
 * Grid of transforms, one per row and column, computed on each get call; each cell puts a
 * spacing-based translation between a shared leading transform and a trailing offset.
 */
package de.torrino.ac.database;

import unnamed.AbstractArray2D;
import unnamed.AffineMap;

class RectangularArrayPoints extends AbstractArray2D<AffineMap> {
    /**
     * Column spacing comes before row spacing in the parameter list, the reverse of the row and
     * column counts.
     */
    RectangularArrayPoints(final RectangularArray owner,
                           final int rows,
                           final int cols,
                           final double colSpacing, final double rowSpacing,
                           final AffineMap transform,
                           final AffineMap offset) {
        this.owner = owner;
        this.rows = rows;
        this.columns = cols;
        this.columnSpacing = colSpacing;
        this.rowSpacing = rowSpacing;
        this.transform = transform;
        this.offset = offset;
    }

    @Override
    public int numRows() {
        return rows;
    }

    @Override
    public int numCols() {
        return columns;
    }

    @Override
    public AffineMap get(final int row, final int col) {
        if (row < 0 || row >= rows || col < 0 || col >= columns) {
            throw new IndexOutOfBoundsException();
        }
        // Columns move along x and rows along y. Row 2, column 3 with column spacing 10 and row
        // spacing 5 gives the translation (30, 10), composed as transform, then that translation,
        // then offset.
        final AffineMap step = AffineMap.translation(col * columnSpacing, row * rowSpacing);
        return transform.then(step.then(offset));
    }

    final int rows;
    final int columns;
    final double columnSpacing;
    final double rowSpacing;
    final AffineMap transform;
    final AffineMap offset;
    final RectangularArray owner;
}
