package unnamed;

import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.ObjectRegistry;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Class AbstractDbObjectReader implements the basic part
 * of an object reader.
 *
 * It completes the reader template functions of reading the common,
 * non-entity structure, creating an instance, and registering the
 * object.
 *
 * @param <T> the type of object read
 * @see AbstractObjectReader
 */
@SuppressWarnings("WeakerAccess")
public abstract class AbstractDbObjectReader<T extends DbObjectBase> implements ObjectReader {

  /**
   * Creates an instance of the declared return type.
   *
   * @param reader the reading input stream.
   * @return a new instance
   */
  protected abstract T createObject(DwgReader reader);

  /**
   * Does the actual reader work for the specified object.
   *
   * @param reader         The reading input stream. Primary means of reading data.
   * @param recordCallback The object reading context. Needed for resolving the
   *                       handles within the record.
   * @param object         instance to read to.
   * @throws IOException on read errors
   */
  protected abstract void readObjectData(DwgReader reader, ObjectRecordView recordCallback, T object) throws IOException;


  /**
   * Creates and registers the object with the read context first, then reads the common non-entity
   * part, then the type-specific data at the following stream position. Only after that are the
   * handle resolved and the object added to the drawing's registry.
   */
  @Override
  public void read(DwgReader reader, ObjectRecordInfo recordCallback)
  throws IOException {
    T n = createObject(reader);
    recordCallback.setOwner(n);
    DwgObjectReaders.readNonEntityBody(reader, new ObjectHandleHolder(reader, n), recordCallback);
    readObjectData(reader, recordCallback, n);
    reader.resolveHandle(n.getHandle());
    ObjectRegistry registry = reader.getDrawing().getObjectRegistry();
    assert registry != null;
    registerObject(registry, n);
  }

  @Override
  public SortOrder getCodec() {
    return SortOrder.Lowest;
  }

  /**
   * Reads an object embedded in another record. It does not register the object, read the
   * non-entity part or add it to the registry. The callback reports the object as hidden.
   */
  public T readOwnedObject(DwgReader reader, BitPosition position, long strBits)
  throws IOException {
    T object = createObject(reader);
    ObjectRecordView recordCallback = new ObjectReadCallback(this, object, position, strBits);
    readObjectData(reader, recordCallback, object);
    return object;
  }

  /**
   * Registers the object within the registry. May be overwritten
   * to put it into the right section of the registry.
   *
   * @param registry the registry
   * @param object   the object to register.
   */
  protected void registerObject(ObjectRegistry registry, T object) {
    registry.add(object);
  }
}
