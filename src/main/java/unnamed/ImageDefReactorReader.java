/*
 * Reads an IMAGEDEF_REACTOR object. Its own data is a single bit-long class version, read after
 * the common non-entity body that AbstractDbObjectReader handles. It has no class number.
 */
package unnamed;

import de.torrino.ac.database.ImageDefinitionReactor;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for ImageDefinitionReactor objects.
 */
class ImageDefReactorReader extends AbstractDbObjectReader<ImageDefinitionReactor> {

  @Override
  protected ImageDefinitionReactor createObject(DwgReader reader) {
    return new ImageDefinitionReactor(reader.getDrawing());
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView recordCallback, ImageDefinitionReactor entity) {
    // Nothing else follows, so this is the last field read for the object.
    entity.setClassVersion(reader.readBitLong());
  }

  @Override
  public String getObjectName() {
    return "IMAGEDEF_REACTOR";
  }

  @Override
  public String getClassName() {
    return "AcDbRasterImageDefReactor";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }
}
