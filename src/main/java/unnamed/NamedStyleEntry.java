package unnamed;

/**
 * A named value that uses a cell style of the drawing's table style: its name (group 2) and
 * the cell style its style index (group 90) selects (see ChunkHandler).
 */
class NamedStyleEntry {
    /** The name of the entry. */
    String name;
    /** The cell style, set once the table style can be looked up. */
    TableCellStyle style;
    /** The value read after its type (group 280), see ValueForwarder. */
    TypedHandle<?> value;
}
