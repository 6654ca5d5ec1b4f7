package unnamed;

/**
 * What a table format (TABLEFORMAT) belongs to: the whole table, a cell style of a table style,
 * or a cell, row or column of formatted table data. Cell, row and column formats are named with
 * their prefix, e.g. {@code COLUMNTABLEFORMAT}.
 */
public enum TableElementKind {
    /** The table: formatted table data or a cell style of a table style. */
    Table(""),
    /** A cell style of a table style that is not one of the predefined ones. */
    Unknown(""),
    Cell("CELL"),
    Row("ROW"),
    Column("COLUMN");

    private final String prefix;

    TableElementKind(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Gets the prefix of the names of formats of this kind.
     * @return prefix, empty for table and style formats
     */
    public String getPrefix() {
        return prefix;
    }
}
