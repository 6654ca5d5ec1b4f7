/*
 * Base class for readers of view style objects. It reads the display flags, the name and the plot
 * flag. For drawings at or after STYLE_DESCRIPTION_VERSION it also reads a description and a
 * display mode.
 */
package unnamed;

import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.database.DocViewStyle;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Named Object reader base.
 *
 * @param <T> the type
 */
abstract class NamedObjectReader<T extends DocViewStyle> extends AbstractDbObjectReader<T> {

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView recordCallback, T entity) {
    entity.setDisplayFlags(reader.readBitShort());
    entity.rename(reader.readVariableText());
    entity.setPlotEnabled(reader.readBool());
    // For older versions the record ends after the plot flag, and both later fields are absent.
    if (reader.getAcadVersion().isAtLeast(DocumentVersion.STYLE_DESCRIPTION_VERSION)) {
      entity.setStyleDescription(reader.readVariableText());
      entity.setDisplayMode(reader.readBitLong());
    }
  }
}
