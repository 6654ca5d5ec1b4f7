/*
 * Holds a properties table parameter: header values, column descriptions, a grid of cell values
 * with one id per row, a next row id and three display flags. Reading is driven by two ReadContext
 * attributes: after group 91 a column counter sends every group to the current column until each
 * column is closed by an unconsumed 340, and after group 92 a cursor {row, column} sends groups
 * into the grid until group 93. This class's own codes are matched only when neither attribute is
 * set, so columns must be read before the grid. writeBody emits the same layout in that order.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.ByteArrayTag;
import unnamed.Counter;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.FloatTag;
import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Int64Group;
import unnamed.MutableArray2D;
import unnamed.MutableCounter;
import unnamed.ObjectArray2D;
import unnamed.ObjectList;
import unnamed.Ranges;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Unwrappable;

/**
 * BlockPropertiesTable.
 * <p>
 * Supertype: {@link OnePointParameter}
 */
public class BlockPropertiesTable extends OnePointParameter {
  /**
   * Written as group 90 ahead of the columns; during the grid phase a 90 group means a row id
   * instead.
   */
  private int count;
  private String text = "";
  private String name = "";
  private ObjectList<BlockPropertiesTableColumnInfo> columns = ObjectList.emptyObjectList();

  /**
   * One id per grid row, in row order; writeBody looks one up for each row of cells, so it needs
   * at least as many entries as cells has rows.
   */
  private ObjectList<Integer> rowIds = ObjectList.emptyObjectList();
  /**
   * Rows by columns; a 170 group sets a cell's value, and further typed groups for the same cell
   * are passed to its setGroup.
   */
  private MutableArray2D<ValueHolder> cells = MutableArray2D.empty();

  private int nextRowId;
  private boolean showHeader;
  private boolean showFooter;
  private boolean showTitle;

  public BlockPropertiesTable(Document document) {
    super(document);
  }

  @Override
  protected void copyFrom(final DbEntity srcEntity, final CloneSession session) {
    super.copyFrom(srcEntity, session);

    final BlockPropertiesTable source = (BlockPropertiesTable) srcEntity;
    this.count = source.count;
    this.text = source.text;
    this.name = source.name;
    // Each column is rebuilt through the copying constructor with the clone session, so the clone
    // gets new column objects.
    this.columns = ObjectList.copyOf(EmptyIterators.mapAll(source.columns, column -> new BlockPropertiesTableColumnInfo(column, session)));

    this.rowIds = ObjectList.cast(source.rowIds);
    this.nextRowId = source.nextRowId;
    // The grid is rebuilt from each source cell's getValue into a new ObjectArray2D.
    this.cells = new ObjectArray2D<>(source.cells.map(Unwrappable::getValue));

    this.showHeader = source.showHeader;
    this.showFooter = source.showFooter;
    this.showTitle = source.showTitle;
  }

  @Override
  public boolean readString(short dxfCode, String s, ReadContext context) {
    if (context.isSubclass("AcDbBlockPropertiesTable")) {
      // While the column counter is set, every group belongs to the current column, even codes
      // this class would otherwise handle, such as 300.
      final Counter counter = context.getAttribute("AcDbBlockPropertiesTable.columnIndex", Counter.class);
      if (counter != null) {
        final boolean handled = columns.get(counter.get()).readString(dxfCode, s, context);
        // A 340 group the column does not consume closes that column: the counter advances, and
        // once increment returns a value at or past the column count the attribute is removed so
        // later groups are read normally.
        if (dxfCode == 340 && !handled) {
          if (counter.increment() >= columns.size()) {
            context.removeAttribute("AcDbBlockPropertiesTable.columnIndex");
          }
          return true;
        } else {
          return handled;
        }
      }

      // In the grid phase this cursor array lives in the context and is updated in place by the
      // integer and short readers.
      final int[] cellIndex = context.getAttribute("AcDbBlockPropertiesTable.tableCellIndex", int[].class);
      if (cellIndex != null) {
        // The column part stays -1 until the row's first 170 group, so a value group arriving
        // before it fails this check and is refused.
        if (!isValidCell(cellIndex)) {
          return false;
        }
        cells.getAt(cellIndex).setGroup(new StringTag(dxfCode, s));
        return true;
      }

      switch (dxfCode) {
        case 100:
        case 1001:
          break;

        case 300:
          text = s;
          return true;
        case 301:
          name = s;
          return true;

        default:
          return false;
      }
    }

    return super.readString(dxfCode, s, context);
  }

  @Override
  public boolean readShort(short dxfCode, short s, ReadContext context) {
    if (context.isSubclass("AcDbBlockPropertiesTable")) {
      final Counter counter = context.getAttribute("AcDbBlockPropertiesTable.columnIndex", Counter.class);
      if (counter != null) {
        return columns.get(counter.get()).readShort(dxfCode, s, context);
      }

      final int[] cellIndex = context.getAttribute("AcDbBlockPropertiesTable.tableCellIndex", int[].class);
      if (cellIndex != null) {
        // A 170 group advances the column and stores its short as the new cell value; other short
        // groups go to the current cell. E.g. cursor {0, -1} becomes {0, 0} on the first 170.
        if (dxfCode == 170) {
          cellIndex[1]++;
          if (!isValidCell(cellIndex)) {
            return false;
          }
          cells.setAt(ValueHolder.of(s), cellIndex);
        } else {
          if (!isValidCell(cellIndex)) {
            return false;
          }
          cells.getAt(cellIndex).setGroup(new Int16Group(dxfCode, s));
        }
        return true;
      }

      switch (dxfCode) {
        case 290:
          // 290 to 292 are flags; any nonzero short counts as true.
          showHeader = s != 0;
          return true;
        case 291:
          showFooter = s != 0;
          return true;
        case 292:
          showTitle = s != 0;
          return true;

        default:
          // implicit fall-through
      }
    }

    return super.readShort(dxfCode, s, context);
  }

  @Override
  public boolean readInt(short dxfCode, int i, ReadContext context) {
    if (context.isSubclass("AcDbBlockPropertiesTable")) {
      final Counter counter = context.getAttribute("AcDbBlockPropertiesTable.columnIndex", Counter.class);
      if (counter != null) {
        return columns.get(counter.get()).readInt(dxfCode, i, context);
      }

      final int[] cellIndex = context.getAttribute("AcDbBlockPropertiesTable.tableCellIndex", int[].class);
      if (cellIndex != null) {
        // A 90 group starts the next row: the row advances, the column resets to -1 and the value
        // becomes that row's id; a row beyond the count given by 92 is refused.
        if (dxfCode == 90) {
          cellIndex[0]++;
          cellIndex[1] = -1;
          if (cellIndex[0] < 0 || cellIndex[0] >= rowIds.size()) {
            return false;
          }
          rowIds.setAt(cellIndex[0], i);
        } else if (dxfCode == 93) {
          // 93 stores the next row id and removes the cursor, ending the grid phase, so a later 90
          // group sets count again.
          nextRowId = i;
          context.removeAttribute("AcDbBlockPropertiesTable.tableCellIndex");
        } else {
          if (!isValidCell(cellIndex)) {
            return false;
          }
          cells.getAt(cellIndex).setGroup(new Int32Group(dxfCode, i));
        }
        return true;
      }

      switch (dxfCode) {
        case 90:
          count = i;
          return true;
        case 91:
          if (i < 0) {
            return false;
          }
          // A 91 group replaces the columns with i blank entries and, when there is at least one,
          // starts the column phase; zero columns skip it.
          columns = ObjectList.generate(i, BlockPropertiesTableColumnInfo::new);
          if (!columns.isEmpty()) {
            context.setAttribute("AcDbBlockPropertiesTable.columnIndex", new MutableCounter());
          }
          return true;
        case 92:
          // The long product rejects a grid too large for an int, e.g. 70000 rows by 40000 columns
          // is 2.8 billion cells; a negative row count is refused too.
          if (i < 0 || (long) i * columns.size() > Integer.MAX_VALUE) {
            return false;
          }
          // Row ids start as the values of Ranges.range(i) and every cell as ValueHolder.NULL, and
          // the cursor starts at {-1, -1} so the first 90 group moves it to row 0; the grid width
          // comes from columns.size(), so 91 must come before 92.
          rowIds = ObjectList.firstN(i, Ranges.range(i));
          cells = MutableArray2D.filled(ValueHolder.NULL, i, columns.size());
          context.setAttribute("AcDbBlockPropertiesTable.tableCellIndex", new int[] {-1, -1});
          return true;

        default:
          // implicit fall-through
      }
    }

    return super.readInt(dxfCode, i, context);
  }

  @Override
  public boolean readDouble(short dxfCode, double v, ReadContext context) {
    if (context.isSubclass("AcDbBlockPropertiesTable")) {
      // Double, long and byte groups have no table-level codes here: they go to the current
      // column, to the current cell, or outside both phases to the superclass.
      final Counter counter = context.getAttribute("AcDbBlockPropertiesTable.columnIndex", Counter.class);
      if (counter != null) {
        return columns.get(counter.get()).readDouble(dxfCode, v, context);
      }

      final int[] cellIndex = context.getAttribute("AcDbBlockPropertiesTable.tableCellIndex", int[].class);
      if (cellIndex != null) {
        if (!isValidCell(cellIndex)) {
          return false;
        }
        cells.getAt(cellIndex).setGroup(new FloatTag(dxfCode, v));
        return true;
      }
    }

    return super.readDouble(dxfCode, v, context);
  }

  @Override
  public boolean readLong(short dxfCode, long l, ReadContext context) {
    if (context.isSubclass("AcDbBlockPropertiesTable")) {
      final Counter counter = context.getAttribute("AcDbBlockPropertiesTable.columnIndex", Counter.class);
      if (counter != null) {
        return columns.get(counter.get()).readLong(dxfCode, l, context);
      }

      final int[] cellIndex = context.getAttribute("AcDbBlockPropertiesTable.tableCellIndex", int[].class);
      if (cellIndex != null) {
        if (!isValidCell(cellIndex)) {
          return false;
        }
        cells.getAt(cellIndex).setGroup(new Int64Group(dxfCode, l));
        return true;
      }
    }

    return super.readLong(dxfCode, l, context);
  }

  @Override
  public boolean readBytes(short dxfCode, byte[] bytes, ReadContext context) {
    if (context.isSubclass("AcDbBlockPropertiesTable")) {
      final Counter counter = context.getAttribute("AcDbBlockPropertiesTable.columnIndex", Counter.class);
      if (counter != null) {
        return columns.get(counter.get()).readBytes(dxfCode, bytes, context);
      }

      final int[] cellIndex = context.getAttribute("AcDbBlockPropertiesTable.tableCellIndex", int[].class);
      if (cellIndex != null) {
        if (!isValidCell(cellIndex)) {
          return false;
        }
        cells.getAt(cellIndex).setGroup(new ByteArrayTag(dxfCode, bytes));
        return true;
      }
    }

    return super.readBytes(dxfCode, bytes, context);
  }

  /**
   * Both parts of the cursor must lie inside the grid; a group for any other position is refused
   * rather than stored.
   */
  private boolean isValidCell(final int[] cellIndex) {
    return cellIndex[0] >= 0 && cellIndex[0] < cells.numRows()
           && cellIndex[1] >= 0 && cellIndex[1] < cells.numCols();
  }

  @Override
  protected void writeBody(final DxfWriter writer) {
    super.writeBody(writer);
    writeSubclassMarker(writer, "AcDbBlockPropertiesTable");

    writer.writeInt(90, count);
    writer.write(300, text);
    writer.write(301, name);

    writer.writeInt(91, columns.size());
    for (final BlockPropertiesTableColumnInfo column : columns) {
      column.write(writer);
    }

    // The counts come from the grid, not from rowIds or columns, so the written 92 count matches
    // the cells that follow.
    final int rows = cells.numRows();
    final int cols = cells.numCols();

    writer.writeInt(92, rows);
    for (int i = 0; i < rows; i++) {
      writer.write(90, rowIds.get(i));
      for (int c = 0; c < cols; c++) {
        // Each cell writes its own groups with 170 as the leading code, matching the reader's rule
        // that 170 starts a new cell.
        cells.get(i, c).write(writer, 170);
      }
    }

    // 93 follows the last row, which is what ends the grid phase when the output is read back.
    writer.writeInt(93, nextRowId);

    writer.write(290, showHeader);
    writer.write(291, showFooter);
    writer.write(292, showTitle);
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Setters
  // -----------------------------------------------------------------------------------------------------------------

  /**
   * Setter for property count.
   * <p>
   * Corresponds to dxf code 90.
   *
   * @param count new value for count
   */
  public void setCount(final int count) {
    this.count = count;
  }

  /**
   * Setter for property text.
   * <p>
   * Corresponds to dxf code 300.
   *
   * @param text new value for text
   */
  public void setText(final String text) {
    this.text = text;
  }

  /**
   * Setter for property name.
   * <p>
   * Corresponds to dxf code 301.
   *
   * @param name new value for name
   */
  public void setName(final String name) {
    this.name = name;
  }

  /**
   * Setter for property columns.
   * <p>
   * Corresponds to dxf code 91.
   *
   * @param columns new value for columns
   */
  public void setColumns(final ObjectList<BlockPropertiesTableColumnInfo> columns) {
    // Only the column list is replaced; cells keeps its current number of columns, and writeBody
    // takes the grid width from cells.
    this.columns = columns;
  }

  /**
   * Setter for property cells.
   * The dxf Code 92 is written as the <code>X</code> size of
   * <code>cells</code>.
   *
   * @param cells new value for cells
   */
  void setCells(final MutableArray2D<ValueHolder> cells) {
    this.cells = cells;
  }

  /**
   * Set the row ids and
   * set {@link #nextRowId} accordingly.
   *
   * @param rowIds the new row ids
   */
  void setRowIds(final ObjectList<Integer> rowIds) {
    this.rowIds = rowIds;
    // The next id is one above the largest id, counting from 0: ids [0, 4, 2] give 5 and an empty
    // list gives 1.
    this.nextRowId = EmptyIterators.reduce(rowIds, 0, Math::max) + 1;
  }

  /**
   * Helper to set both {@link #rowIds} and {@link #cells},
   * asserting that the number of row-ids is the same as number of rows.
   *
   * @param newRowIds new value for {@link #rowIds}
   * @param newCells  new value for {@link #cells}
   */
  public void setContents(ObjectList<Integer> newRowIds, MutableArray2D<ValueHolder> newCells) {
    // Throws before changing anything, e.g. 3 ids for a 2-row grid, so rowIds and cells stay
    // paired for writeBody; on success nextRowId is recomputed from the new ids.
    if (newRowIds.size() != newCells.numRows()) {
      throw new IllegalArgumentException(String.format("Number of row ids (%d) and X size of cells (%d) must be the same!", newRowIds.size(), newCells.numRows()));
    }
    setRowIds(newRowIds);
    setCells(newCells);
  }

  /**
   * Setter for property nextRowId.
   * <p>
   * Corresponds to dxf code 93.
   *
   * @param nextRowId new value for nextRowId
   */
  public void setNextRowId(final int nextRowId) {
    // Overrides the value setRowIds derived, with no check against the existing ids.
    this.nextRowId = nextRowId;
  }

  /**
   * Setter for property showHeader.
   * <p>
   * Corresponds to dxf code 290.
   *
   * @param showHeader new value for showHeader
   */
  public void setShowHeader(final boolean showHeader) {
    this.showHeader = showHeader;
  }

  /**
   * Setter for property showFooter.
   * <p>
   * Corresponds to dxf code 291.
   *
   * @param showFooter new value for showFooter
   */
  public void setShowFooter(final boolean showFooter) {
    this.showFooter = showFooter;
  }

  /**
   * Setter for property showTitle.
   * <p>
   * Corresponds to dxf code 292.
   *
   * @param showTitle new value for showTitle
   */
  public void setShowTitle(final boolean showTitle) {
    this.showTitle = showTitle;
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Visitor interface implementation
  // -----------------------------------------------------------------------------------------------------------------

  /**
   * Marker method for the visitor interface.
   * {@inheritDoc}
   */
  @Override
  public void process(EvalExpressionVisitor visitor) {
    // Double dispatch to the visitor's overload for this class.
    visitor.visit(this);
  }

  public BlockPropertiesTable createEntityStub(Document doc) {
    return null;
  }

  protected BlockPropertiesTable createTable(Document doc) {
    return new BlockPropertiesTable(doc);
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Versioning
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  protected boolean supports(final DocumentVersion version) {
    return true;
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Properties
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  public FlagSet<ClassCapability> getClassCapabilities() {
    return ClassCapability.emptySet;
  }

  @Override
  public Severity getImportance() {
    return Severity.Venial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return PrivacyLeakFlags.NAME_ONLY;
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Identity
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  public String getTypeName() {
    return "BLOCKPROPERTIESTABLE";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbBlockPropertiesTable";
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Creation
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  protected DbEntity createEmpty(final Document document) {
    // Blank instances come from the overridable createTable factory.
    return createTable(document);
  }

  @Override
  public DbEntity cloneInto(Document doc) {
    return createEntityStub(doc);
  }

}
