package unnamed;

import de.torrino.ac.database.CloneSession;

/**
 * A column of linked table data: its name and its format. In DXF it follows its name (group
 * 300) as LINKEDTABLEDATACOLUMN_BEGIN … LINKEDTABLEDATACOLUMN_END; while it is read it receives
 * the groups of the table (see {@link LeaderSupport#registerColumn}).
 */
public class ColumnEntry extends TableEntryBase<ColumnTableFormat> {

    public ColumnEntry(String name) {
        super(TableElementKind.Column, 300, name, new ColumnTableFormat());
    }

    private ColumnEntry(ColumnEntry source, CloneSession session) {
        super(source, session);
    }

    public ColumnEntry copy(CloneSession session) {
        return new ColumnEntry(this, session);
    }
}
