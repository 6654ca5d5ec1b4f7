/*
 * A text tag type with data-type byte 2 whose text is read by the reader's readString without a
 * charset, so the charset passed to readText is ignored.
 */
package unnamed;

import de.torrino.drawing.DxfException;
import de.torrino.ac.database.CodePage;
import de.torrino.ac.fonts.FontCharset;

class KeywordType extends TextType {
  public KeywordType(String classname) {
    super(classname, (byte)2);
  }

  @Override
  protected String readText(TagReader reader, FontCharset charset) throws DxfException {
    return reader.readString();
  }

  @Override
  public Tag create(TagReader reader, CodePage codePage, short code) throws DxfException {
    // codePage must still be non-null here, because getCharset is called before readText ignores
    // the result.
    return new KeywordValue(code, readText(reader, codePage.getCharset()));
  }
}
