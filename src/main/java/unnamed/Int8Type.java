/*
 * Handles these tags as shorts. read and create both take reader.readShort(), and create stores
 * the value in a ShortValue. write narrows a stored number with shortValue and replays it through
 * the handler's readShort.
 */
package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;

class Int8Type extends AbstractTagType {
  public Int8Type(String cls) {
    super(cls, (byte)9, (short)2);
  }

  @Override
  public boolean read(TagReader reader, short code, ReadContext ctx, ContentHandler handler) throws DxfException {
    return handler.readShort(code, reader.readShort(), ctx);
  }

  @Override
  public boolean write(Tag tag, ReadContext context, ContentHandler handler) {
    // Any number wider than 16 bits keeps only its low bits; for example, 70000 becomes 4464.
    return handler.readShort(tag.getCode(), ((Number)tag.getNonNullValue()).shortValue(), context);
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) throws DxfException {
    return new ShortValue(code, reader.readShort());
  }
}
