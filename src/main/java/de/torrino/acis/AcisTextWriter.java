/*
 * Builds the text form of ACIS data in one StringBuilder. Each write appends a token followed by a
 * space, entities end with '#' and a newline, and getKeyword returns everything written so far.
 * The version given at construction decides how strings, enums and booleans are encoded. An
 * identity-based index map records which objects have already been given an index.
 */
package de.torrino.acis;

import java.util.function.BiFunction;
import java.util.function.Function;

import unnamed.AcisRecord;
import unnamed.Point3;
import unnamed.Vector3;

class AcisTextWriter implements AcisWriter {

  protected final int version;
  private final boolean hasNegativeIndex;
  protected final StringBuilder buffer = new StringBuilder();
  /**
   * Keyed by object identity, so two equal but distinct objects get separate indexes.
   */
  private final IndexMap indexMap;

  public AcisTextWriter(int version, boolean hasNegativeIndex) {
    this.version = version;
    this.hasNegativeIndex = hasNegativeIndex;
    indexMap = new IdentityIndexMap();
  }

  @Override
  public String getKeyword() {
    return buffer.toString();
  }

  @Override
  public void writeEntityNumber(int v) {
    // Writes nothing unless negative indexes are enabled; then 7 becomes "-7 ".
    if ( hasNegativeIndex ) {
      buffer.append("-").append(v).append(' ');
    }
  }

  @Override
  public void writeInt(int v) {
    buffer.append(v).append(' ');
  }

  @Override
  public void writeLong(long v) {
    buffer.append(v).append(' ');
  }

  @Override
  public void writeIndex(int someIndex) {
    writeInt(someIndex);
  }

  @Override
  public void writeReference(AcisRecord entity) {
    if (entity != null) {
      // A record is written as its own index, and null as -1.
      buffer.append(entity.getIndex());
    } else {
      buffer.append("-1");
    }
    buffer.append(' ');
  }

  @Override
  public void writeDouble(double v) {
    // integral values are written without fraction
    long lv = (long) v;
    // 2.0 is written as "2 " and 2.5 as "2.5 ". -0.0 casts to 0 and compares equal, so it becomes
    // "0 ". 1e20 casts to Long.MAX_VALUE, compares unequal and is written as "1.0E20 ". NaN casts
    // to 0 and compares unequal, so it is written as "NaN ".
    if (lv == v) {
      buffer.append(lv).append(' ');
    } else {
      buffer.append(v).append(' ');
    }
  }

  @Override
  public void writeVector(Vector3 v) {
    writeDouble(v.getX());
    writeDouble(v.getY());
    writeDouble(v.getZ());
  }

  @Override
  public void writePoint(Point3 v) {
    writeDouble(v.getX());
    writeDouble(v.getY());
    writeDouble(v.getZ());
  }

  @Override
  public void writeString(String v) {
    // Strings are length-prefixed by UTF-16 char count, e.g. "abc" as "3 abc ".
    // From STRING_MARKER_VERSION on the count carries an '@', e.g. "@3 abc ".
    if (version >= AcisVersion.STRING_MARKER_VERSION) {
      buffer.append('@');
    }
    writeInt(v.length());
    writeWord(v);
  }

  @Override
  public <E extends Enum<E>> void writeEnum(final E v, final BiFunction<E, Integer, String> enumValueConverter, final Function<E, Integer> preVersion700ValueConverter) {
    // Newer versions write the enum as a word chosen with the writer's version; older ones write
    // the integer from the second converter.
    if (version > AcisVersion.LAST_NUMERIC_ENUM_VERSION) {
      writeWord(enumValueConverter.apply(v, getVersion()));
    } else {
      writeInt(preVersion700ValueConverter.apply(v));
    }
  }

  @Override
  public void writeBoolean(BooleanFormat attr, boolean v) {
    if (version > AcisVersion.LAST_NUMERIC_ENUM_VERSION) {
      writeWord(attr.nameFor(v));
    } else {
      // In the numeric form, true is written as 0 and false as 1.
      writeInt(v ? 0 : 1);
    }
  }

  @Override
  public void writeWord(String s) {
    buffer.append(s).append(' ');
  }

  @Override
  public void endEntity() {
    // '#' closes the entity and the newline starts the next one on its own line.
    buffer.append('#');
    newLine();
  }

  @Override
  public void newLine() {
    buffer.append('\n');
  }

  @Override
  public void openBrace() {
    buffer.append('{').append(' ');
  }

  @Override
  public void closeBrace() {
    buffer.append('}').append(' ');
  }

  @Override
  public int getVersion() {
    return version;
  }

  @Override
  public int lookupIndex(final AcisObject ee) {
    // Returns -1 the first time an object is seen and registers it. Later calls return its index,
    // counting from 0 in order of first sight.
    return indexMap.lookupIndex(ee);
  }
}
