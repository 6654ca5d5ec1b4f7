/*
 * Handles 64-bit integer tags. read and create use readInt64, and create stores the value in an
 * Int64Group. write converts a stored number with longValue and replays it through the handler's
 * readLong.
 */
package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;

class Int64Type extends AbstractTagType {
  public Int64Type(String cls) {
    super(cls, (byte)7, (short)8);
  }

  @Override
  public boolean read(TagReader reader, short code, ReadContext ctx, ContentHandler handler) throws DxfException {
    return handler.readLong(code, reader.readInt64(), ctx);
  }

  @Override
  public boolean write(Tag tag, ReadContext context, ContentHandler handler) {
    // longValue on a double drops the fraction toward zero; for example, -3.7 becomes -3.
    return handler.readLong(tag.getCode(), ((Number)tag.getNonNullValue()).longValue(), context);
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) throws DxfException {
    return new Int64Group(code, reader.readInt64());
  }
}
