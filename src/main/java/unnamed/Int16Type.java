/*
 * Handles 16-bit integer tags. read and create both use the reader's readInt16, and create keeps
 * the value in an Int16Group. write narrows a stored number with shortValue and replays it through
 * readShort.
 */
package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;

class Int16Type extends AbstractTagType {
  public Int16Type(String cls) {
    super(cls, (byte)3, (short)2);
  }

  @Override
  public boolean read(TagReader reader, short code, ReadContext ctx, ContentHandler handler) throws DxfException {
    return handler.readShort(code, reader.readInt16(), ctx);
  }

  @Override
  public boolean write(Tag tag, ReadContext context, ContentHandler handler) {
    // shortValue keeps only the low 16 bits of larger numbers; for example, 70000 becomes 4464.
    return handler.readShort(tag.getCode(), ((Number)tag.getNonNullValue()).shortValue(), context);
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) throws DxfException {
    return new Int16Group(code, reader.readInt16());
  }
}
