package unnamed;

import de.torrino.drawing.DocumentException;

/**
 * A tag representing a single boolean.
 */
public final class BooleanTag extends Tag {

  private final boolean flag;

  public BooleanTag(short groupCode, boolean flag) {
    super(groupCode);
    this.flag = flag;

    // Check that this is a simple integer data type
    switch (getGroupType().getDataType()) {
      // The same data types 3, 8 and 9 that Tag.create turns into integer tags. Any other group
      // code throws DocumentException.
      case 3:
      case 8:
      case 9:
        break;

      default:
        throw new DocumentException("err!GroupCode", Short.valueOf(groupCode), "BOOLEAN");
    }
  }

  @Override
  public Object getValue() {
    // Boxed as Boolean, so Tag.getBoolean takes its Boolean branch.
    return flag;
  }

  @Override
  public void write(GroupWriter writer) {
    writer.writeBoolean(getCode(), flag);
  }

  @Override
  public boolean getBoolean() {
    return flag;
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
    // The constructor re-checks that the new code accepts a boolean.
    return code == getCode() ? this : new BooleanTag(code, flag);
  }
}
