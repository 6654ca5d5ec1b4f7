/*
 * Handles 32-bit integer tags. read and create use the reader's readInt32, and create stores the
 * value in an Int32Group. write converts a stored number with intValue and replays it through
 * readInt.
 */
package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;

class Int32Type extends AbstractTagType {
  public Int32Type(String cls) {
    super(cls, (byte)6, (short)4);
  }

  @Override
  public boolean read(TagReader reader, short code, ReadContext ctx, ContentHandler handler) throws DxfException {
    return handler.readInt(code, reader.readInt32(), ctx);
  }

  @Override
  public boolean write(Tag tag, ReadContext context, ContentHandler handler) {
    // intValue truncates a long and drops a double's fraction; for example, 2.9 becomes 2.
    return handler.readInt(tag.getCode(), ((Number)tag.getNonNullValue()).intValue(), context);
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) throws DxfException {
    return new Int32Group(code, reader.readInt32());
  }
}
