/*
 * Handles object classes that are registered by name instead of by fixed number. Each instance is
 * bound to one ObjectClass, creates placeholder entities carrying that class's name and, while
 * reading, registers the type name with the drawing instead of decoding fields.
 */
package unnamed;

import de.torrino.ac.database.ObjectClass;
import de.torrino.ac.database.UnknownEntity;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader class for registered objects.
 */
class RegisteredObjectReader extends AbstractObjectReader<UnknownEntity> {

  /**
   * Supplies the object name, class name and the name given to each created entity.
   */
  private final ObjectClass objectType;

  public RegisteredObjectReader(final ObjectClass objectType) {
    // The check only runs when assertions are enabled; otherwise an unregistered class is accepted
    // without notice.
    assert objectType.isRegistered();
    this.objectType = objectType;
  }

  @Override
  public UnknownEntity createObject(final DwgReader drawingReader) {
    return new UnknownEntity(drawingReader.getDrawing(), this.objectType.getName());
  }

  @Override
  public String getObjectName() {
    return this.objectType.getName();
  }

  @Override
  public Integer getClassNumber() {
    // Registered classes have no fixed class number, so null is returned.
    return null;
  }

  @Override
  public void readFields(final DwgReader drawingReader, final ObjectRecordView record, final UnknownEntity registered) {
    // Nothing is read from the stream; the boolean passed tells whether the created entity already
    // reports an object type.
    drawingReader.getDrawing().registerObjectType(
        this.objectType.getName(),
        registered.getObjectType() != null
    );
  }

  @Override
  public String getClassName() {
    return this.objectType.getClassName();
  }
}
