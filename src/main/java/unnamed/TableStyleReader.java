/*
 * Reads table styles in two layouts chosen by version: from R2010 a flags byte, description and a
 * style set whose own style and indexed cell styles are read by readCellContent; before R2010 a
 * description and one row style with flow direction, rotation, text sizing and title, header and
 * data cell styles read by readCellStyle, whose text style handles are resolved after the read.
 */
package unnamed;

import de.torrino.ac.database.CellType;
import de.torrino.ac.database.DimensionKind;
import de.torrino.ac.database.FlowDirection;
import de.torrino.ac.database.PlotSettings;
import de.torrino.ac.database.TableRowStyle;
import de.torrino.ac.database.TableStyle;
import de.torrino.ac.database.TableStyleSet;
import de.torrino.ac.database.TextAttachment;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.database.CellDataType;
import de.torrino.ac.io.dwg.DwgReader;

class TableStyleReader extends AbstractDbObjectReader<TableStyle> {

  @Override
  protected TableStyle createObject(DwgReader reader) {
    return new TableStyle(reader.getDrawing());
  }

  /**
   * Reads one border: a short, a bool and a true color, stored into the PlotSettings that holds
   * it.
   */
  private static void readCellStyleData(DwgReader reader, PlotSettings plot) {
    plot.setShadePlot(reader.readBitShort());
    plot.setOff(reader.readBool());
    plot.setPlotType(reader.readTrueColor());
  }

  static void readCellStyle(DwgReader reader, de.torrino.ac.database.CellStyle cellStyle, long handle) {
    // The text style is attached once the handle resolves; a handle that points to no TextStyle
    // only logs a warning and leaves the current style.
    reader.readHandleAndAddResolver(
            handle,
            h -> {
              TextStyle style = h.getObject(TextStyle.class);
              if (style == null)
                reader.showHandleReferenceWarning(h, "STYLE");
              else
                cellStyle.setTextStyle(style);
            });
    cellStyle.setTextHeight(reader.readBitDouble());
    cellStyle.setAlignment(
            TextAttachment.fromCode(
                    reader.readBitShort(),
                    TextAttachment.TopLeft));
    cellStyle.setContentColor(reader.readTrueColor());
    cellStyle.setBackgroundColor(reader.readTrueColor());
    cellStyle.setHasBackgroundColor(reader.readBool());
    // Six borders follow in this fixed order: top, inside horizontal, bottom, left, inside
    // vertical, right.
    readCellStyleData(reader, cellStyle.getTopBorder());
    readCellStyleData(reader, cellStyle.getInsideHorizontalBorder());
    readCellStyleData(reader, cellStyle.getBottomBorder());
    readCellStyleData(reader, cellStyle.getLeftBorder());
    readCellStyleData(reader, cellStyle.getInsideVerticalBorder());
    readCellStyleData(reader, cellStyle.getRightBorder());
    // From R2007 a data type, unit type and format string follow the borders.
    if (reader.isR2007AndNewer()) {
      cellStyle.setDataType(
              CellDataType.byCode(
                      reader.readBitLong(),
                      CellDataType.Unknown));
      cellStyle.setUnitType(
              DimensionKind.of(
                      reader.readBitLong(),
                      DimensionKind.None));
      cellStyle.setDataFormat(reader.readVariableText());
    }
  }

  /**
   * Common cell fields come first from AcadTableReader, then border id, cell kind and name.
   */
  static void readCellContent(long handle, DwgReader reader, CellStyle cellStyle) {
    AcadTableReader.readCellCommon(handle, reader, cellStyle);
    cellStyle.setBorderId(reader.readBitLong());
    cellStyle.setCellKind(CellType.fromCode(
            reader.readBitLong(),
            CellType.Label));
    cellStyle.setName(reader.readVariableText());
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView view, TableStyle tableStyle) {
    long handle = tableStyle.getHandle().getValue();
    if (reader.isR2010AndNewer()) {
      tableStyle.setFlags((short) reader.readRawChar());
      tableStyle.setDescription(reader.readVariableText());
      // Two bit longs and one handle are consumed without being stored, keeping the stream
      // aligned.
      reader.readBitLong();
      reader.readBitLong();
      reader.readHandle(handle);

      TableStyleSet styleSet = tableStyle.getStyleSet();
      // A TableStyle without a style set cannot take the R2010 data, so reading stops with an
      // InternalError.
      if (styleSet == null)
        throw new InternalError("Data/version mismatch!");
      readCellContent(handle, reader, styleSet.getTableStyle());

      int styleCount = reader.readBitLong();
      for (int i = 0; i < styleCount; i++) {
        int styleIndex = reader.readBitLong();
        TableCellStyle cellStyle = styleSet.getStyleByIndex(styleIndex);
        // An index with no existing style gets a new Unknown-kind style registered through
        // resolve, so its data is still read and kept rather than skipped.
        if (cellStyle == null) {
          cellStyle = new TableCellStyle(TableElementKind.Unknown, styleIndex);
          styleSet.resolve(cellStyle);
        }
        readCellContent(handle, reader, cellStyle);
      }
    }
    else {
      tableStyle.setDescription(reader.readVariableText());
      TableRowStyle rowStyle = tableStyle.getRowStyle();
      rowStyle.setFlowDirection(
              FlowDirection.fromCode(
                      reader.readBitShort(),
                      FlowDirection.Downwards));
      rowStyle.setRotation(reader.readBitShort());
      rowStyle.setTextHeight(reader.readBitDouble());
      rowStyle.setTextSpacing(reader.readBitDouble());
      rowStyle.setMergeCells(reader.readBool());
      rowStyle.setAutoFit(reader.readBool());
      readCellStyle(reader, rowStyle.getTitle(), handle);
      readCellStyle(reader, rowStyle.getHeader(), handle);
      readCellStyle(reader, rowStyle.getData(), handle);
    }
  }

  @Override
  public String getObjectName() {
    return "TABLESTYLE";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbTableStyle";
  }
}
