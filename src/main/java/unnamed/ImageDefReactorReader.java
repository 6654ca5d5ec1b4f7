package unnamed;

import de.torrino.ac.database.ImageDefReactor;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for ImageDefReactor objects.
 */
class ImageDefReactorReader extends AbstractObjectReader2<ImageDefReactor> {

  @Override
  protected ImageDefReactor createObject(DwgReader reader) {
    return new ImageDefReactor(reader.getDrawing());
  }

  /**
   * The image handle is stored as a plain bit long; it is not resolved to an object here.
   */
  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView recordCallback, ImageDefReactor entity) {
    entity.setImageHandle(reader.readBitLong());
  }

  @Override
  public String getObjectName() {
    return "IMAGEDEF_REACTOR";
  }

  @Override
  public String getClassName() {
    return "AcDbRasterImageDefReactor";
  }

  /**
   * This object type has no fixed class number.
   */
  @Override
  public Integer getClassNumber() {
    return null;
  }
}
