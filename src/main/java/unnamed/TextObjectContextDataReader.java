/*
 * Reads the text-specific part of scaled object context data. The scaled-context base class
 * handles the shared fields and calls readContextFields, which delegates to a static helper that
 * fills any TextContextData. The helper reads the attachment, rotation, position and alignment
 * point in that fixed stream order.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.HorizontalAlignment;
import de.torrino.ac.database.TextObjectContextData;
import de.torrino.ac.db.context.SimpleTextContextData;
import de.torrino.ac.db.context.TextContextData;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

/**
 * Object reader for {@link TextObjectContextData TextObjectContextData} objects.
 */
class TextObjectContextDataReader extends ScaledObjectContextReader<TextObjectContextData, SimpleTextContextData> {

  @Override
  protected void readContextFields(final DwgReader drawingReader, final ObjectRecordView record,
      final DbEntity<?> owner, final SimpleTextContextData contextData) {
    // The owner and record are not needed for text context fields, so only the reader and the
    // target are passed on.
    readContextData(drawingReader, contextData);
  }

  /**
   * Reads a {@link TextContextData TextContextData} object.
   * @param drawingReader the reader to use
   * @param contextData the target context data container to populate
   */
  static void readContextData(final DwgReader drawingReader, final TextContextData<?> contextData) {
    // The attachment is stored as a bit-short index and mapped through HorizontalAlignment; the
    // rotation is stored in radians.
    contextData.setAttachment(HorizontalAlignment.fromIndex(drawingReader.readBitShort()));
    contextData.setRotation(Angle.ofRadians(drawingReader.readBitDouble()));
    // Both points are raw 2D values with no z value.
    contextData.setPosition(drawingReader.readRawPoint2D());
    contextData.setAlignmentPoint(drawingReader.readRawPoint2D());
  }

  @Override
  public String getObjectName() {
    return "ACDB_TEXTOBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public String getClassName() {
    return "AcDbTextObjectContextData";
  }

  @Override
  public Integer getClassNumber() {
    // This class has no fixed class number, so null is returned.
    return null;
  }

  @Override
  protected TextObjectContextData createObject(final DwgReader drawingReader) {
    return new TextObjectContextData(drawingReader.getDrawing());
  }

}
