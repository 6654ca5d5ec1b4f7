/*
 * Grid of pure translations computed on each get call: each cell's spacing offset is pushed
 * through a shared transform, and the resulting vector becomes the translation. Only that moved
 * offset appears in the returned map, with no rotation or scaling from the transform.
 */
package de.torrino.ac.database;

import unnamed.AbstractArray2D;
import unnamed.AffineMap;
import unnamed.Basis;
import unnamed.Coordinates;

class SimpleArrayPoints extends AbstractArray2D<AffineMap> {
    SimpleArrayPoints(final RectangularArray owner,
                      final int rows,
                      final int cols,
                      final double colSpacing, final double rowSpacing,
                      final AffineMap transform) {
        this.owner = owner;
        this.rows = rows;
        this.columns = cols;
        this.columnSpacing = colSpacing;
        this.rowSpacing = rowSpacing;
        this.transform = transform;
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
        // Indices outside 0..rows-1 or 0..columns-1 throw IndexOutOfBoundsException with no
        // message.
        if (row < 0 || row >= rows || col < 0 || col >= columns) {
            throw new IndexOutOfBoundsException();
        }
        // transform the offset vector in place and use it as translation
        final Basis transformedOffset = new Basis(col * columnSpacing, row * rowSpacing, 0);
        // A new Basis is built on each call, so transforming it in place never alters shared
        // state. For example, column 2 with column spacing 4 and row 0 starts as (8, 0, 0) before
        // the transform.
        transform.transform(transformedOffset);

        return AffineMap.translation((Coordinates) transformedOffset);
    }

    final int rows;
    final int columns;
    final double columnSpacing;
    final double rowSpacing;
    final AffineMap transform;
    final RectangularArray owner;
}
