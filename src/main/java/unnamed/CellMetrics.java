package unnamed;

/**
 * The row metrics a table style gives its rows: the text height and the vertical spacing of
 * the cells.
 */
public final class CellMetrics {
    private final double height;
    private final double spacing;

    public CellMetrics(double height, double spacing) {
        this.height = height;
        this.spacing = spacing;
    }

    public double getHeight() {
        return height;
    }

    public double getSpacing() {
        return spacing;
    }
}
