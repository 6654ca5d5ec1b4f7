package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;
import java.util.Comparator;

/**
 * Reader interface for DWG objects.
 */
public interface ObjectReader {
  /**
   * Orders readers by getCodec(), so that value must be non-null for every reader being sorted.
   */
  Comparator<ObjectReader> BY_OBJECT_NAME = Comparator.comparing(ObjectReader::getCodec);

  String getObjectName();
  String getClassName();

  /**
   * Returns the class number, or {@code null} if there is none.
   */
  Integer getClassNumber();

  void read(DwgReader reader, ObjectRecordInfo rec) throws IOException;

  SortOrder getCodec();

}
