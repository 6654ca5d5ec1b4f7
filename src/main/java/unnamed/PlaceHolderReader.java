/*
 * Reads ACDBPLACEHOLDER objects with class number 80. They carry only the common non-entity body,
 * which AbstractDbObjectReader reads and registers.
 */
package unnamed;

import de.torrino.ac.database.PlaceHolder;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for PlaceHolder objects.
 */
class PlaceHolderReader extends AbstractDbObjectReader<PlaceHolder> {

  @Override
  protected PlaceHolder createObject(DwgReader reader) {
    return new PlaceHolder(reader.getDrawing());
  }

  /**
   * Consumes no bits, so the record ends with the common body.
   */
  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView recordCallback, PlaceHolder object) {
    // no data of its own
  }

  @Override
  public String getObjectName() {
    return "ACDBPLACEHOLDER";
  }

  @Override
  public String getClassName() {
    return "AcDbPlaceHolder";
  }

  @Override
  public Integer getClassNumber() {
    return 80;
  }
}
