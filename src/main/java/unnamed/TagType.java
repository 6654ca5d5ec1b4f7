package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;

/**
 * The contract every tag type meets: read parses a value and passes it to a handler, write replays
 * a stored Tag through a handler, and create builds a Tag from the reader.
 */
public interface TagType {
  byte getDataType();

  boolean read(TagReader reader, short code, ReadContext ctx, ContentHandler handler) throws DxfException;

  boolean write(Tag tag, ReadContext context, ContentHandler handler);

  Tag create(TagReader reader, CodePage codePage, short code) throws DxfException;

  boolean isValid();

  short getCode();
}
