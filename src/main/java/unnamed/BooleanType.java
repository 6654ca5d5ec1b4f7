package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;

class BooleanType extends AbstractTagType {
  public BooleanType(String cls) {
    super(cls, (byte)8, (short)1);
  }

  @Override
  public boolean read(ValueSource reader, short code, ReadContext ctx, ContentHandler handler) throws DxfException {
    return handler.readInt16(code, (short)(reader.getBoolean() ? 1 : 0), ctx);
  }

  @Override
  public boolean write(Tag tag, ReadContext context, ContentHandler handler) {
    return handler.readInt16(tag.getCode(), (short)(((Boolean)tag.getNonNullValue()) ? 1 : 0), context);
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) throws DxfException {
    return new BooleanTag(code, reader.readBoolean());
  }
}
