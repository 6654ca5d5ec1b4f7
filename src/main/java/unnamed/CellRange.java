package unnamed;

/**
 * A range of cells of formatted table data: top row, left column, bottom row and right column
 * (DXF groups 91 to 94).
 */
public class CellRange {
    private int topRow;
    private int leftColumn;
    private int bottomRow;
    private int rightColumn;

    public CellRange() {
    }

    private CellRange(CellRange source) {
        topRow = source.topRow;
        leftColumn = source.leftColumn;
        bottomRow = source.bottomRow;
        rightColumn = source.rightColumn;
    }

    public CellRange copy() {
        return new CellRange(this);
    }

    public boolean readInt(short code, int value, ReadContext context) {
        switch (code) {
            case 91: topRow = value; return true;
            case 92: leftColumn = value; return true;
            case 93: bottomRow = value; return true;
            case 94: rightColumn = value; return true;
            default: return false;
        }
    }

    /**
     * A range is read from single groups, so it is always complete.
     * @param context reading context
     * @return {@code true}
     */
    public boolean isComplete(ReadContext context) {
        return true;
    }

    public void writeTo(DxfWriter writer) {
        writer.writeInt(91, topRow);
        writer.writeInt(92, leftColumn);
        writer.writeInt(93, bottomRow);
        writer.writeInt(94, rightColumn);
    }
}
