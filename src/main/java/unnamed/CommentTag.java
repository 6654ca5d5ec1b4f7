package unnamed;

import de.torrino.drawing.EedException;

/**
 * A comment, represented by group number 999.
 */
public final class CommentTag extends Tag {
  private final String text;

  public CommentTag(String text) {
    // The code is fixed at 999, and no data type check is made.
    super((short)999);
    this.text = text;
  }

  @Override
  public Object getValue() {
    return text;
  }

  @Override
  public void write(GroupWriter writer) {
    writer.writeString(getCode(), text);
  }

  /**
   * Creates a group code tag from this, but with the given code.
   * Returns {@code this} if the code is equal to this code.
   *
   * @param code The requested code. Must be 999
   * @return A matching tag.
   * @throws EedException if the code is not 999
   */
  @Override
  public Tag withCode(short code) throws EedException {
    // A comment cannot change its code. Any code but 999 throws EedException, and 999 returns this
    // tag.
    if (code != 999) {
      throw new EedException("err!GroupCode", code, "COMMENT");
    }
    return this;
  }
}
