/*
 * Bridges boolean tags between a TagReader, a ContentHandler and stored Tag objects. The handler
 * has no boolean callback, so read and write both turn the value into a short of 1 or 0 and pass
 * it to readShort.
 */
package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;

class BooleanType extends AbstractTagType {
  public BooleanType(String cls) {
    super(cls, (byte)8, (short)1);
  }

  @Override
  public boolean read(TagReader reader, short code, ReadContext ctx, ContentHandler handler) throws DxfException {
    return handler.readShort(code, (short)(reader.readBoolean() ? 1 : 0), ctx);
  }

  @Override
  public boolean write(Tag tag, ReadContext context, ContentHandler handler) {
    // The stored value is cast to Boolean, so a tag holding any other type throws
    // ClassCastException here.
    return handler.readShort(tag.getCode(), (short)(((Boolean)tag.getNonNullValue()) ? 1 : 0), context);
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) throws DxfException {
    return new BooleanTag(code, reader.readBoolean());
  }
}
