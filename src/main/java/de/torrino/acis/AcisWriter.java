package de.torrino.acis;

import java.util.function.BiFunction;
import java.util.function.Function;

import unnamed.AcisRecord;
import unnamed.Point3;
import unnamed.Vector3;

/**
 * Writes the values of ACIS records.
 */
public interface AcisWriter {

  /**
   * Returns the data written so far.
   *
   * @return the written text
   */
  String getKeyword();

  /**
   * Writes the number of a record in front of it, if the format numbers its records.
   *
   * @param v the record number
   */
  void writeEntityNumber(int v);

  void writeInt(int v);

  void writeLong(long v);

  void writeIndex(int someIndex);

  /**
   * Writes a reference to a record.
   *
   * @param entity the record, {@code null} for none
   */
  void writeReference(AcisRecord entity);

  void writeDouble(double v);

  void writeVector(Vector3 v);

  void writePoint(Point3 v);

  void writeString(String v);

  /**
   * Writes an enum value, a word in newer versions, a number in older ones.
   *
   * @param v                           the value
   * @param enumValueConverter          gives the word for a value and version
   * @param preVersion700ValueConverter gives the number for a value
   * @param <E>                         the enum type
   */
  <E extends Enum<E>> void writeEnum(E v, BiFunction<E, Integer, String> enumValueConverter, Function<E, Integer> preVersion700ValueConverter);

  /**
   * Writes an enum value with its label as word and its ordinal as number.
   *
   * @param v   the value
   * @param <E> the enum type
   */
  default <E extends Enum<E> & IndexLabelProvider> void writeEnum(E v) {
    writeEnum(v, IndexLabelProvider::label, Enum::ordinal);
  }

  /**
   * Writes a logical value.
   *
   * @param attr the words of the value
   * @param v    the value
   */
  void writeBoolean(BooleanFormat attr, boolean v);

  /**
   * Writes a word as it is.
   *
   * @param s the word
   */
  void writeWord(String s);

  /**
   * Ends the current record.
   */
  void endEntity();

  void newLine();

  void openBrace();

  void closeBrace();

  /**
   * Returns the ACIS version written.
   *
   * @return the version
   */
  int getVersion();

  /**
   * Returns the index of a subtype object written before, or registers it.
   *
   * @param ee the object
   * @return the index, -1 if the object is new
   */
  int lookupIndex(AcisObject ee);

  /**
   * Writes a subtype object in braces: its type name and its fields the first time, a reference
   * "ref n" to the earlier one after that.
   *
   * @param object the object
   * @throws AcisException if the object cannot be written
   */
  default void writeObject(AcisObject object) throws AcisException {
    openBrace();
    final int index = lookupIndex(object);
    if (index >= 0) {
      writeWord("ref");
      writeInt(index);
    } else {
      writeWord(object.getTypeName(getVersion()));
      object.write(this);
    }
    closeBrace();
  }
}
