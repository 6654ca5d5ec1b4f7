/*
 * The base text tag type. read decodes a string with the document code page's charset and hands it
 * to readString, create wraps it in a StringTag, and write replays a tag's string value.
 * Subclasses override readText to change decoding and choose their data-type byte through the
 * protected constructor.
 */
package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;
import de.torrino.ac.fonts.FontCharset;

class TextType extends AbstractTagType {
  protected TextType(String classname, byte dataType) {
    super(classname, dataType, (short)0);
  }

  public TextType(String classname) {
    this(classname, (byte)1);
  }

  @Override
  public boolean read(TagReader reader, short code, ReadContext ctx, ContentHandler handler) throws DxfException {
    // The charset comes from the context's document, so read needs a document with a code page,
    // while create takes the code page directly.
    return handler.readString(
        code,
        readText(reader, ctx.getDocument().getCodePage().getCharset()),
        ctx
    );
  }

  @Override
  public boolean write(Tag tag, ReadContext context, ContentHandler handler) {
    return handler.readString(tag.getCode(), tag.getStringValue(), context);
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) throws DxfException {
    return new StringTag(code, readText(reader, codePage.getCharset()));
  }

  protected String readText(TagReader reader, FontCharset charset) throws DxfException {
    return reader.readString(charset);
  }
}
