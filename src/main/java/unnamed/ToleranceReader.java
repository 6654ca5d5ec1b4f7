/*
 * Reads a geometric tolerance entity: insertion point, direction, extrusion and text, then a
 * deferred reference to its dimension style. R13/R14 streams carry three extra leading values that
 * are consumed and dropped.
 */
package unnamed;

import de.torrino.ac.database.DimStyle;
import de.torrino.ac.database.Tolerance;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Object reader for {@link Tolerance Tolerance objects}.
 */
class ToleranceReader extends AbstractObjectReader<Tolerance> {

  @Override
  public Tolerance createObject(final DwgReader murmelReader) {
    return new Tolerance(murmelReader.getDrawing());
  }

  @Override
  public void readFields(final DwgReader drawingReader, final ObjectRecordView record, final Tolerance tolerance) {
    // The skipped short and two doubles must still be read so that the position starts at the
    // correct bit.
    if (drawingReader.isR13R14()) {
      // R13/R14 only values, skipped
      drawingReader.readRawShort();
      drawingReader.readBitDouble();
      drawingReader.readBitDouble();
    }
    tolerance.setPosition(drawingReader.readBitPoint3D());
    tolerance.setDirection(drawingReader.readBitVector3D());
    tolerance.setExtrusion(drawingReader.readBitVector3D());
    tolerance.setText(drawingReader.readVariableText());
    // add resolver for the dimension style of the tolerance:
    drawingReader.readHandleAndAddResolver(tolerance.getHandle().getValue(), holder -> {
      // This runs at resolution time; a target that is not a DimStyle produces a reference warning
      // and leaves the dimension style unset.
      final DimStyle style = holder.getObject(DimStyle.class);
      if (style == null) {
        drawingReader.showHandleReferenceWarning(holder, "DIMSTYLE");
      } else {
        tolerance.setDimStyle(style);
      }
    });
  }

  @Override
  public String getObjectName() {
    return "TOLERANCE";
  }

  @Override
  public Integer getClassNumber() {
    // Decimal 46, which is 0x2e.
    return 46;
  }

  @Override
  public String getClassName() {
    return "AcDbTolerance";
  }
}
