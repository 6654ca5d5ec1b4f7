package unnamed;

/**
 * The order in which the elements of a matrix follow each other in a flat array.
 */
public enum MatrixOrder {
    /** Row by row: the elements of the first row come first. */
    RowMajor,
    /** Column by column: the elements of the first column come first. */
    ColumnMajor
}
