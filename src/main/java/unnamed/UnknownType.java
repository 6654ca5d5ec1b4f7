/*
 * A tag type for codes with no known type. read and write return false, create returns null, and
 * isValid is false, so callers of create must handle a null Tag.
 */
package unnamed;

import de.torrino.ac.database.CodePage;

class UnknownType extends AbstractTagType {
  public UnknownType(String name) {
    super(name, (byte)0, (short)-1);
  }

  @Override
  public boolean read(TagReader reader, short code, ReadContext ctx, ContentHandler handler) {
    return false;
  }

  @Override
  public boolean write(Tag tag, ReadContext context, ContentHandler handler) {
    return false;
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) {
    return null;
  }

  @Override
  public boolean isValid() {
    return false;
  }
}
