package de.torrino.ac.database;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import unnamed.TableFormatBase;
import unnamed.TableElementKind;
import unnamed.TableCellStyle;

/**
 * Table cell styles: four predefined ones at indices 1 to 4, plus custom styles kept by name and
 * by index.
 */
public class TableStyleSet {

    /** encapsulating table style */
    private final TableCellStyle tableStyle;
    /** title style */
    private final TableCellStyle titleStyle;
    /** table head style */
    private final TableCellStyle headerStyle;
    /** table data cell style */
    private final TableCellStyle dataStyle;
    /** (other) custom styles by name */
    private Map<String, TableCellStyle> namedStyles;
    /** (other) custom styles by index */
    private Map<Integer, TableCellStyle> indexedStyles;

    /** the owning table */
    final TableOwner owner;

    public TableStyleSet(TableOwner owner) {
        this.owner = owner;
        this.namedStyles = new HashMap<>();
        this.indexedStyles = new HashMap<>();
        // Indices 1 to 4 have to match the cases in resolve and getStyleByIndex.
        this.tableStyle = new TableCellStyle(TableElementKind.Table, "Table", 4);
        this.titleStyle = new TableCellStyle(TableElementKind.Table, "_TITLE", 1);
        this.headerStyle = new TableCellStyle(TableElementKind.Table, "_HEADER", 2);
        this.dataStyle = new TableCellStyle(TableElementKind.Table, "_DATA", 3);
    }

    public TableStyleSet(TableOwner owner, TableStyleSet source, CloneSession session)  {
        this.owner = owner;
        this.namedStyles = new HashMap<>();
        this.indexedStyles = new HashMap<>();
        // Each predefined and named style is cloned into a new instance through the session.
        this.tableStyle = new TableCellStyle(source.tableStyle, session);
        this.titleStyle = new TableCellStyle(source.titleStyle, session);
        this.headerStyle = new TableCellStyle(source.headerStyle, session);
        this.dataStyle = new TableCellStyle(source.dataStyle, session);
        final Map<TableCellStyle, TableCellStyle> clones = new IdentityHashMap<>();
        for (final Map.Entry<String, TableCellStyle> e : source.namedStyles.entrySet()) {
            this.namedStyles.put(e.getKey(), clones.computeIfAbsent(e.getValue(), s -> new TableCellStyle(s, session)));
        }
        for (final Map.Entry<Integer, TableCellStyle> e : source.indexedStyles.entrySet()) {
            this.indexedStyles.put(e.getKey(), clones.computeIfAbsent(e.getValue(), s -> new TableCellStyle(s, session)));
        }
    }

    /**
     * Tries to find a cell style description that matches the TABLESTYLE content.
     * May return default values.
     *
     * @param styleFollows cell style in a TABLESTYLE object description
     * @return <code>styleFollows</code> or a pre- defined cell style
     */
    public TableFormatBase resolve(TableCellStyle styleFollows) {
        final int styleIndex = styleFollows.getIndex();
        switch (styleIndex) {
            case 1: // default title definition
                // Predefined styles take over the content of the passed style in place, so
                // references already held to them stay valid. The passed object is not kept.
                titleStyle.copyFrom(styleFollows, owner.getCopyContext());
                return titleStyle;
            case 2: // default header definition
                headerStyle.copyFrom(styleFollows, owner.getCopyContext());
                return headerStyle;
            case 3: // default data cell definition
                dataStyle.copyFrom(styleFollows, owner.getCopyContext());
                return dataStyle;
            case 4: // default table style
                tableStyle.copyFrom(styleFollows, owner.getCopyContext());
                return tableStyle;
            default:
                // Custom styles are stored as passed. A repeated name or index replaces the
                // earlier entry.
                namedStyles.put(styleFollows.getName(), styleFollows);
                indexedStyles.put(styleIndex, styleFollows);
                return styleFollows;
        }
    }

    /**
     * Returns the cell style previously registered with the given index.
     * Always returns an instance for the "well known" table styles
     * (<code>1 - 4</code>), but tries to resolve other unknown ones that
     * have been registered as well.
     *
     * @param index selector value
     * @return style or <code>null</code>
     */
    public TableCellStyle getStyleByIndex(int index) {
        switch (index) {
            case 1:
                return titleStyle;
            case 2:
                return headerStyle;
            case 3:
                return dataStyle;
            case 4:
                return tableStyle;
            default:
                // Null for an index that was never registered.
                return indexedStyles.get(index);
        }
    }

    public TableCellStyle getTableStyle() {
        return tableStyle;
    }

    public TableCellStyle getTitleStyle() {
        return titleStyle;
    }

    public TableCellStyle getHeaderStyle() {
        return headerStyle;
    }

    public TableCellStyle getDataStyle() {
        return dataStyle;
    }
}
