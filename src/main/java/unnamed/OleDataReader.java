package unnamed;

import de.torrino.ac.database.OleEntity;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Common base class for Ole readers.
 *
 * @param <T> the type of object
 */
@SuppressWarnings("WeakerAccess")
abstract class OleDataReader<T extends OleEntity> 
extends AbstractObjectReader<T> {

  /**
   * A missing or oversized payload is skipped silently, and the entity then keeps no OLE data.
   */
  @Override
  public void readFields(DwgReader reader, ObjectRecordView recordCallback, T oleEntity) {
    short oleVersion = reader.readBitShort();
    // unused value
    reader.readBitShort();
    // not enough data left for OLE data
    if (recordCallback.getStringStreamPosition().getRawBits() - reader.getPosition().getRawBits() < 10)
      return;
    int nDataSize = reader.readBitLong();
    // The size must be positive and fit in the remaining bits; for example, 800 bits allow at most
    // 100 bytes.
    if (nDataSize <= 0 || nDataSize > (recordCallback.getStringStreamPosition().getRawBits() - reader.getPosition().getRawBits()) / 8)
      return;
    byte[] data = new byte[nDataSize];
    reader.readBytes(data);
    reader.setOleData(oleEntity, oleVersion, data);
  }
}
