package unnamed;

/**
 * The margins of the cells of a table format, and the padding between cell contents. DXF groups
 * 40 to 45 of the format: top, right, bottom, left margin, horizontal and vertical padding.
 */
public class CellMargins {
    private double topMargin;
    private double rightMargin;
    private double bottomMargin;
    private double leftMargin;
    private double horizontalPadding;
    private double verticalPadding;
    /** Has any margin been set or read? */
    private boolean defined;

    public CellMargins() {
    }

    public CellMargins(CellMargins source) {
        topMargin = source.topMargin;
        rightMargin = source.rightMargin;
        bottomMargin = source.bottomMargin;
        leftMargin = source.leftMargin;
        horizontalPadding = source.horizontalPadding;
        verticalPadding = source.verticalPadding;
        defined = source.defined;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(double topMargin) {
        this.topMargin = topMargin;
        defined = true;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(double bottomMargin) {
        this.bottomMargin = bottomMargin;
        defined = true;
    }

    public void setLeftMargin(double leftMargin) {
        this.leftMargin = leftMargin;
        defined = true;
    }

    public void setRightMargin(double rightMargin) {
        this.rightMargin = rightMargin;
        defined = true;
    }

    public void setHorizontalPadding(double horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        defined = true;
    }

    public void setVerticalPadding(double verticalPadding) {
        this.verticalPadding = verticalPadding;
        defined = true;
    }

    /**
     * Has any margin been set or read?
     * @return {@code true} if the margins are the format's own
     */
    public boolean isDefined() {
        return defined;
    }

    /**
     * Reads one of the groups 40 to 45.
     * @param code  group code
     * @param value value
     * @return {@code true} if the code is a margin group
     */
    boolean read(short code, double value) {
        switch (code) {
            case 40: setTopMargin(value); return true;
            case 41: setRightMargin(value); return true;
            case 42: setBottomMargin(value); return true;
            case 43: setLeftMargin(value); return true;
            case 44: setHorizontalPadding(value); return true;
            case 45: setVerticalPadding(value); return true;
            default: return false;
        }
    }

    /**
     * Writes groups 40 to 45, if the margins are defined.
     * @param writer DXF writer
     */
    void write(DxfWriter writer) {
        if (!defined) {
            return;
        }
        writer.write(40, topMargin);
        writer.write(41, rightMargin);
        writer.write(42, bottomMargin);
        writer.write(43, leftMargin);
        writer.write(44, horizontalPadding);
        writer.write(45, verticalPadding);
    }
}
