package unnamed;

import de.torrino.ac.database.CloneSession;

/**
 * A row of linked table data: its name and its format. In DXF it follows its name (group
 * 301) as LINKEDTABLEDATAROW_BEGIN … LINKEDTABLEDATAROW_END; while it is read it receives
 * the groups of the table (see {@link LeaderSupport#registerRow}).
 */
public class RowEntry extends TableEntryBase<RowTableFormat> {

    public RowEntry(String name) {
        super(TableElementKind.Row, 301, name, new RowTableFormat());
    }

    private RowEntry(RowEntry source, CloneSession session) {
        super(source, session);
    }

    public RowEntry copy(CloneSession session) {
        return new RowEntry(this, session);
    }
}
