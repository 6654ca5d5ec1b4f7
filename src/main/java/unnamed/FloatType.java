/*
 * Handles double-valued tags. read passes the reader's double to the handler, create stores it in
 * a FloatTag, and write replays a stored tag through the same readDouble callback.
 */
package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;

class FloatType extends AbstractTagType {
  public FloatType(String cls) {
    super(cls, (byte)4, (short)8);
  }

  @Override
  public boolean read(TagReader reader, short code, ReadContext ctx, ContentHandler handler) throws DxfException {
    return handler.readDouble(code, reader.readDouble(), ctx);
  }

  @Override
  public boolean write(Tag tag, ReadContext context, ContentHandler handler) {
    // Casting to Number rather than Double lets a stored tag hold any boxed numeric value, which
    // is widened to double here.
    return handler.readDouble(tag.getCode(), ((Number)tag.getNonNullValue()).doubleValue(), context);
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) throws DxfException {
    return new FloatTag(code, reader.readDouble());
  }
}
