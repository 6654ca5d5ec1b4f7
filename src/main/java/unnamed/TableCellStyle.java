package unnamed;

import de.torrino.ac.database.CloneSession;

/**
 * A cell style of a table style: the predefined title, header, data and table styles and the
 * custom ones a table style holds by index (see TableStyleSet).
 */
public class TableCellStyle extends CellStyle {

    public TableCellStyle(TableElementKind kind, int index) {
        super(kind, index);
    }

    public TableCellStyle(TableElementKind kind, String name, int index) {
        super(kind, name, index);
    }

    public TableCellStyle(TableCellStyle source, CloneSession session) {
        super(source, session);
    }
}
