/*
 * Moves byte-array tag values along the paths every tag type has: read passes the reader's bytes
 * to the handler, create wraps them in a ByteArrayTag, and write replays a stored tag's bytes.
 */
package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;

class ByteArrayType extends AbstractTagType {
  public ByteArrayType(String cls) {
    super(
        cls, (byte)5, (short)0
    );
  }

  @Override
  public boolean read(TagReader reader, short code, ReadContext ctx, ContentHandler handler) throws DxfException {
    return handler.readBytes(code, reader.readBytes(), ctx);
  }

  @Override
  public boolean write(Tag tag, ReadContext context, ContentHandler handler) {
    // Stored tags go through the same readBytes callback as parsed ones, so a handler treats both
    // alike.
    return handler.readBytes(tag.getCode(), tag.getBytes(), context);
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) throws DxfException {
    return new ByteArrayTag(code, reader.readBytes());
  }
}
