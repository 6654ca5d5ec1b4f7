/*
 * Binds one fixed object handle to entities. connect makes the entity accept an
 * EntityRecordVisitor built from the reader and this handle, and findEntity returns that same
 * handle.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DwgReader;

public class ObjectReaderBinding implements EntityConnector {
  private final ObjectHandle handle;

  ObjectReaderBinding(ObjectHandle handle) {
    this.handle = handle;
  }

  @Override
  public void connect(DwgReader rdr, EntityBase<?> entity) {
    entity.accept(new EntityRecordVisitor(rdr, handle));
  }

  @Override
  public ObjectHandle findEntity(Document drawing) {
    // Checked only when assertions are enabled, and requires the handle to belong to the drawing
    // passed in.
    assert drawing == handle.getDatabase();
    return handle;
  }
}
