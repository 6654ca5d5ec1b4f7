/*
 * Parses MText object-context data. readContextFields delegates to readTextContext, which fills a
 * ContextLayout with anchor, offset, direction, spacing and sizes, then calls readColumns for the
 * optional column block. readColumns takes a creator function, so the caller decides where the
 * column object lives; here it is data::ensureColumns. The shared INSTANCE is also used by the
 * MTEXT and MText attribute readers to parse embedded contexts.
 */
package unnamed;

import de.torrino.ac.database.ColumnType;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.MTextObjectContextData;
import de.torrino.ac.database.TextAttachment;
import de.torrino.ac.db.context.ContextLayout;
import de.torrino.ac.db.context.MTextColumnContext;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.function.Function;

class MTextContextReader extends ScaledObjectContextReader<MTextObjectContextData, ContextLayout> {

  static final MTextContextReader INSTANCE = new MTextContextReader();

  @Override
  public String getObjectName() {
    return "ACDB_MTEXTOBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbMTextObjectContextData";
  }

  @Override
  protected MTextObjectContextData createObject(DwgReader reader) {
    return new MTextObjectContextData(reader.getDrawing());
  }

  @Override
  protected void readContextFields(DwgReader reader, ObjectRecordView objectRecord, DbEntity<?> mtext,
      ContextLayout data) {
    readTextContext(reader, data);
  }

  static void readTextContext(DwgReader reader, ContextLayout data) {
    // An unknown anchor code keeps the layout's current anchor as the default.
    data.setAnchor(TextAttachment.fromCode(reader.readBitShort(), data.getAnchor()));
    data.setOffset(reader.readBitVector3D());
    data.setDirection(reader.readBitPoint3D());
    data.setSpacing(reader.readBitDouble());
    data.setColumnWidth(reader.readBitDouble());
    data.setGutterWidth(reader.readBitDouble());
    data.setMaxHeight(reader.readBitDouble());
    // maxHeight must be set before this call because readColumns uses it to turn non-positive
    // column heights into absolute ones.
    readColumns(reader, data.getMaxHeight(), data::ensureColumns);
  }

  static void readColumns(DwgReader reader, double maxHeight,
                          Function<ColumnType, MTextColumnContext> columnCreator) {
    final ColumnType columnType = ColumnType.fromCodeOrDefault(reader.readBitShort(), ColumnType.NoColumns);

    // With no columns, the count, widths and flags are absent from the stream and the creator is
    // never called.
    if (columnType == ColumnType.NoColumns) {
      return;
    }
    final MTextColumnContext columns = columnCreator.apply(columnType);

    columns.setColumnCount(reader.readBitShort());
    columns.setWidth(reader.readBitDouble());
    columns.setGutter(reader.readBitDouble());
    columns.setFlowReversed(reader.readBool());
    columns.setAlternateFlow(reader.readBool());

    // Heights are stored only for dynamic columns whose flow is not reversed, one double per
    // column in the count just read.
    if (!columns.isFlowReversed() && columnType == ColumnType.DynamicColumns) {
      // i- Column heights for each column in a non-auto height dynamic column group
      double[] heights = new double[columns.getColumnCount()];
      for (int i = 0; i < heights.length; i++) {
        final double height = reader.readBitDouble();
        // A non-positive height is taken relative to maxHeight and clamped at zero. With maxHeight
        // 10, -3 gives 7, -12 gives 0 and 0 gives 10.
        if (height <= 0.0) {
          //noinspection SuspiciousNameCombination
          heights[i] = Math.max(maxHeight + height, 0.0);
        } else {
          heights[i] = height;
        }
      }
      columns.setHeights(heights);
    }
  }

}
