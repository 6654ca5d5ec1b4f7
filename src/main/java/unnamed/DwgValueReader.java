package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.EntityValues;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reads the values of an {@link EntityValues} directly from a {@link DwgReader}.
 */

class DwgValueReader implements EntityValues {

  /**
   * Every getter consumes data from the reader, so callers must ask for values in file order.
   */
  private final DwgReader reader;

  public DwgValueReader(DwgReader reader) {
    this.reader = reader;
  }

  @Override
  public boolean isFlagSet() {
    return this.reader.readBool();
  }

  /**
   * A code is a single raw char here; ShortCastDwgValueReader reads it as a bit long instead.
   */
  @Override
  public short getCode() {
    return (short) this.reader.readRawChar();
  }

  @Override
  public short getSubCode() {
    return this.reader.readBitShort();
  }

  @Override
  public int getIndex() {
    return this.reader.readBitLong();
  }

  @Override
  public double getScale() {
    return this.reader.readBitDouble();
  }

  /**
   * Reads the color from the source.
   * 
   * @return The color record read from the file
   */
  @Override
  public EntityColor getColor() {
    return this.reader.readCmColor();
  }

  @Override
  public String getText() {
    return this.reader.readVariableText();
  }

}
