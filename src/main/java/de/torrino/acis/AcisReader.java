package de.torrino.acis;

import java.util.function.Function;

import unnamed.AcisRecord;
import unnamed.Point3;
import unnamed.Vector3;

/**
 * Reads the values of ACIS records, from SAT text or SAB binary data. References are resolved
 * after all records are read: {@link #readRef(Class, AcisLinkSetter)} hands the target over
 * later.
 */
public interface AcisReader {

  /**
   * Returns whether the current record has no more values.
   *
   * @return {@code true} at the end of the record
   */
  boolean atEndOfRecord();

  /**
   * Maps an index read from the data to the index used for the records.
   *
   * @param value the index read
   * @return the record index
   */
  int identity(int value);

  int readInt() throws AcisNamedError, SabException, AcisFormatException;

  /**
   * Returns whether the next value of the current record is an integer, without reading it.
   * Binary data tells this by the tag of the value, text by its token: a number, not a
   * reference "$n", a word or the end of the record. Values that only some writers store are
   * read after this test.
   *
   * @return {@code true} if an integer follows
   */
  boolean hasIntNext() throws AcisFormatException;

  long readLong() throws AcisNamedError, SabException, AcisFormatException;

  /**
   * Reads an integer without tag, as in the header of binary data.
   *
   * @return the value
   */
  int readRawInt();

  /**
   * Reads a reference to a record.
   *
   * @return the index of the record, -1 for none
   */
  int readReference() throws SabException, AcisFormatException;

  double readDouble() throws AcisNamedError, SabException, AcisFormatException;

  Vector3 readVector() throws SabException, AcisFormatException;

  Point3 readPosition() throws SabException, AcisFormatException;

  String readString() throws AcisNamedError, SabException, AcisFormatException;

  /**
   * Reads an enum value, a word in newer versions, a number in older ones.
   *
   * @param type   the enum class
   * @param find   maps a word to the value
   * @param finder maps a number to the value
   * @param <E>    the enum type
   * @return the value
   */
  <E extends Enum<E>> E readEnum(Class<E> type, Function<String, E> find, Function<Integer, E> finder) throws AcisNamedError, SabException, AcisFormatException;

  /**
   * Reads an enum value whose number is its ordinal.
   *
   * @param type the enum class
   * @param find maps a word to the value
   * @param <E>  the enum type
   * @return the value
   */
  default <E extends Enum<E>> E readEnum(Class<E> type, Function<String, E> find) throws AcisNamedError, SabException, AcisFormatException {
    final E[] values = type.getEnumConstants();
    return readEnum(type, find, i -> i >= 0 && i < values.length ? values[i] : null);
  }

  /**
   * Reads a logical value.
   *
   * @param format the words of the value in text data
   * @return the value
   */
  boolean readBoolean(BooleanFormat format) throws AcisNamedError, SabException, AcisFormatException;

  /**
   * Reads the type name that starts a record.
   *
   * @return the type name, {@code null} at the end of the data
   */
  String readKeyword() throws AcisNamedError, AcisFormatException;

  /**
   * Skips the rest of the current record, up to its end marker.
   *
   * @return the skipped text, empty for binary data
   */
  String skipRecord() throws AcisFormatException;

  /**
   * Reads the end marker of the current record.
   */
  void endRecord() throws AcisFormatException;

  /**
   * Starts reading a subtype object.
   *
   * @return the reader for the subtype's values
   */
  AcisReader readSubtype() throws AcisNamedError, AcisFormatException;

  /**
   * Ends reading a subtype object; all its values must have been read.
   */
  void endSubtype() throws AcisException;

  /**
   * Returns the ACIS version of the data.
   *
   * @return the version, see {@link AcisVersion#of(int, int)}
   */
  int getVersion();

  /**
   * Records a reference for later resolution.
   *
   * @param offset the index of the referenced record
   * @param entry  receives the record
   */
  void recordEntry(int offset, Entry entry) throws SabException;

  /**
   * Returns a subtype object read before, for "ref n".
   *
   * @param index the index of the subtype object
   * @param type  the expected class
   * @param <T>   the expected type
   * @return the object
   */
  <T extends AcisObject> T getEntity(int index, Class<T> type) throws SabException;

  /**
   * Registers a subtype object, so that "ref n" can refer to it.
   *
   * @param e the object
   */
  void putEntity(AcisObject e);

  /**
   * Reads a reference to a record of a given type. The setter is called once all records are
   * read; not at all for a null reference.
   *
   * @param type   the type of the record
   * @param setter receives the record
   * @param <T>    the type of the record
   */
  default <T> void readRef(Class<T> type, AcisLinkSetter<? super T> setter) throws SabException, AcisFormatException {
    final int index = readReference();
    if (index < 0) {
      return;
    }
    recordEntry(index, target -> {
      if (target != null && !type.isInstance(target)) {
        throw new SabException(String.format("Record $%d is a %s, not a %s!", index, target.getClass().getSimpleName(), type.getSimpleName()));
      }
      setter.set(type.cast(target));
    });
  }

  /**
   * Reads a reference to a record of any type.
   *
   * @param setter receives the record
   */
  default void readRef(AcisLinkSetter<AcisRecord> setter) throws SabException, AcisFormatException {
    readRef(AcisRecord.class, setter);
  }
}
