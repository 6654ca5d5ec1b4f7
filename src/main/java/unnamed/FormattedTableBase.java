/*
 * Keeps a table's format block and its list of cell ranges, fills them from DXF groups in the
 * AcDbFormattedTableData subclass, and writes them back in the same order. Group 1 with
 * TABLEFORMAT_BEGIN hands further reading to the format through LeaderSupport.attach; while
 * LeaderSupport.findOwner reports an owner, every group goes to the superclass. Group 90 sizes the
 * cell list, and groups 91 to 94 go to the current range, whose index is kept as a ReadContext
 * attribute that group 91 advances. isComplete combines the superclass, the format and each range.
 */
package unnamed;

import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DbEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class FormattedTableBase extends AbstractLinkedTableData {
  private final TableFormatBase format;
  /**
   * Starts as an empty LinkedList; a positive group 90 or the copy constructor replaces it with an
   * ArrayList sized to the count.
   */
  private List<CellRange> cells = new LinkedList<>();

  protected FormattedTableBase(DbEntity<?> entity) {
    super(entity);
    format = new TableFormatBase(
        TableElementKind.Table,
        "TABLEFORMAT"
    );
  }

  protected FormattedTableBase(
      DbEntity<?> entity,
      FormattedTableBase sourceData,
      CloneSession session
  ) {
    super(entity, sourceData, session);
    // The format is mapped through the clone session instead of being shared with the source.
    format = sourceData.format.map(session);
    // An empty source gets a fresh list; otherwise each range is copied with copy() so the two
    // tables hold separate CellRange objects.
    if (sourceData.cells.isEmpty()) {
      cells = new LinkedList<>();
    }
    else {
      cells = new ArrayList<>(sourceData.cells.size());
      for (CellRange cell : sourceData.cells) {
        cells.add(cell.copy());
      }
    }
  }

  @Override
  public boolean readString(short groupCode, String value, ReadContext context) {
    if ("AcDbFormattedTableData".equals(context.getSubclassName()) &&
        LeaderSupport.findOwner(context) == null) {
      switch (groupCode) {
        case 1:
          if ("TABLEFORMAT_BEGIN".equals(value)) {
            LeaderSupport.attach(context, format);
            return true;
          }
          break;
        case 300:
          // Group 300 is accepted only when it repeats the format's own name; any other name
          // returns false without reaching the superclass.
          return value.equals(format.getName());
        default:
          break;
      }
    }
    return super.readString(groupCode, value, context);
  }

  @SuppressWarnings("SameReturnValue")
  @Override
  public boolean readInt(short groupCode, int value, ReadContext context) {
    if ("AcDbFormattedTableData".equals(context.getSubclassName()) &&
        LeaderSupport.findOwner(context) == null) {
      switch (groupCode) {
        case 90:
          // A count of zero or less leaves the list and the index attribute untouched but still
          // claims the group.
          if (value > 0) {
            cells = new ArrayList<>(value);
            // The index starts at -1 so the first group 91 moves it to 0. Example: 90=2, then 91
            // selects range 0 and 92 to 94 go there, and the next 91 selects range 1.
            context.setAttribute("AcFormattedTableData.CurrentCellRangeIndex", -1);
            for (int i = 0; i < value; i++) {
              cells.add(new CellRange());
            }
          }
          return true;
        case 91:
        case 92:
        case 93:
        case 94:
          Integer currentCell = (Integer)context.getAttribute(
              "AcFormattedTableData.CurrentCellRangeIndex"
          );
          // If no positive group 90 has set the attribute, the group falls through to the
          // superclass.
          if (currentCell != null) {
            int i = currentCell;
            // group code 91 starts the next cell range
            if (groupCode == 91) {
              context.setAttribute(
                  "AcFormattedTableData.CurrentCellRangeIndex",
                  ++i
              );
            }
            assert i >= 0;
            // A group 91 that steps past the last counted range falls through to the superclass
            // instead of failing.
            if (i < cells.size()) {
              return cells.get(i).readInt(groupCode, value, context);
            }
          }
          break;
        default:
          break;
      }
    }
    return super.readInt(groupCode, value, context);
  }

  @Override
  public boolean isComplete(ReadContext context) {
    // Non-short-circuit & asks the format and every range even after one part has already returned
    // false.
    return super.isComplete(context) &
        format.atEnd(context) &
        EmptyIterators.fold(cells, Boolean.TRUE, (b, cr) -> b & cr.isComplete(context));
  }

  @Override
  public void write(DxfWriter writer) {
    super.write(writer);
    // Marker, format block, count 90 and then each range: this is the order readString and readInt
    // expect when the data is read back.
    writer.write(100, "AcDbFormattedTableData");
    format.write(writer);
    writer.writeInt(90, cells.size());
    for (CellRange cell : cells) {
      cell.writeTo(writer);
    }
  }

  public TableFormatBase getFormat() {
    return format;
  }

  public List<CellRange> getCells() {
    return cells;
  }
}
