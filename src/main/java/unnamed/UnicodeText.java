/*
 * A TextEntity variant that decodes its text with readUnicodeString, keeping the parent's field
 * order.
 */
package unnamed;

public class UnicodeText extends TextEntity {
  private static final Copier<String, EntityReader> UNICODE_READER = EntityReader::readUnicodeString;

  UnicodeText(EntityReader reader) {
    super(reader, UNICODE_READER);
  }

  @Override
  public int getTypeCode() {
    return 36;
  }

  @Override
  public String getName() {
    return "Unicode Text";
  }
}
