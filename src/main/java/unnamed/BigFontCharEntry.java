/*
 * Holds one BigFont index record, read as a short character code, a short shape size and an int
 * byte offset.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class BigFontCharEntry {
  char code;
  int size;
  long offset;

  final BigFontLoader owner;

  public BigFontCharEntry(BigFontLoader owner, InputStream source) throws IOException {
    super();
    this.owner = owner;
    this.code = (char) GlyphSource.readShort(source);
    this.size = GlyphSource.readShort(source);
    this.offset = GlyphSource.readInt(source);
  }

}
