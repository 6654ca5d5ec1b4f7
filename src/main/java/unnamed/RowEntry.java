package unnamed;

import de.torrino.ac.database.CloneSession;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of linked table data: its name, its format and its cells. In DXF it follows its name (group
 * 301) as LINKEDTABLEDATAROW_BEGIN … LINKEDTABLEDATAROW_END; while it is read it receives
 * the groups of the table (see {@link LeaderSupport#registerRow}).
 */
public class RowEntry extends TableEntryBase<RowTableFormat> {
    private final List<List<TableContent>> cells = new ArrayList<>();

    public RowEntry(String name) {
        super(TableElementKind.Row, 301, name, new RowTableFormat());
    }

    private RowEntry(RowEntry source, CloneSession session) {
        super(source, session);
        for (List<TableContent> cell : source.cells) {
            final List<TableContent> contents = new ArrayList<>(cell.size());
            for (TableContent content : cell) {
                contents.add(content.copy(session));
            }
            cells.add(contents);
        }
    }

    public RowEntry copy(CloneSession session) {
        return new RowEntry(this, session);
    }

    /**
     * @return the cells of the row, each as the list of its contents
     */
    public List<List<TableContent>> getCells() {
        return cells;
    }
}
