package unnamed;

import de.torrino.drawing.DocumentException;

/**
 * A tag with a double as underlying type.
 */
public final class FloatTag extends Tag {
  private final double value;

  public FloatTag(short groupCode, double value) {
    super(groupCode);
    this.value = value;

    // Check that this is a double data type
    final TagType groupType = getGroupType();
    // Only group codes of data type 4 accept a double. Any other code throws DocumentException.
    if (groupType.getDataType() != 4)
      throw new DocumentException("err!GroupCode", Short.valueOf(groupCode), "FLOAT");
  }

  @Override
  public Object getValue() {
    // Boxed as Double, so Tag.getDouble's cast succeeds.
    return value;
  }

  @Override
  public void write(GroupWriter writer) {
    writer.writeDouble(getCode(), value);
  }


  public double getDoubleValue() {
    return value;
  }

  @Override
  public double getDouble() {
    return value;
  }

  /**
   * Creates a group code tag from this, but with the given code.
   * Returns {@code this} if the code is equal to this code.
   *
   * @param code The requested code.
   * @return A matching tag.
   */
  @Override
  public Tag withCode(short code) {
    // The constructor re-checks that the new code accepts a double.
    return code == getCode() ? this : new FloatTag(code, value);
  }
}
