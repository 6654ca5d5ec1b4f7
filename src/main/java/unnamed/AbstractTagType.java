package unnamed;

/**
 * A group type with a name, a data type and a code.
 */
abstract class AbstractTagType implements TagType {
  private final String name;
  /** The underlying data type. */
  private final byte dataType;
  /** The associated code. */
  private final short code;

  /**
   * A plain holder for the type's name, data type and code.
   */
  protected AbstractTagType(String name, byte dataType, short code) {
    this.name = name;
    this.dataType = dataType;
    this.code = code;
  }

  @Override
  public byte getDataType() {
    // This is the number the tag constructors switch on, e.g. 4 in FloatTag and 5 in ByteArrayTag.
    return dataType;
  }

  @Override
  public short getCode() {
    return code;
  }

  @Override
  public boolean isValid() {
    // Always true for these types.
    return true;
  }

  @Override
  public String toString() {
    // The name given at construction, e.g. "INT16", used as the display text.
    return name;
  }
}
