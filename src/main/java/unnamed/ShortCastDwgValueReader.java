package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

/**
 * Codes and subcodes are read as bit longs and cut to short, so higher bits are lost; for example,
 * 0x10005 becomes 5.
 */
class ShortCastDwgValueReader extends DwgValueReader {

  public ShortCastDwgValueReader(DwgReader reader) {
    super(reader);
  }

  /**
   * @return {@link #getIndex()} truncated to java <code>short</code>
   */
  @Override
  public short getCode() {
    return (short) getIndex();
  }

  /**
   * @return {@link #getIndex()} truncated to java <code>short</code>
   */
  @Override
  public short getSubCode() {
    return (short) super.getIndex();
  }

}
