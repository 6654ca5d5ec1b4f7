/*
 * Maps codes 0x0100 to 0x0102 to U+00B0, U+00B1 and U+2205 in both mapChar and mapCode, and passes
 * all other codes to the ShxFontLoader base.
 */
package unnamed;

import de.torrino.ac.fonts.FontCharset;
import de.torrino.ac.fonts.FontCharsets;

final class HighSpecialCharFont extends ShxFontLoader {
  HighSpecialCharFont(byte[] header, String description, FontCharset the_CHARSET) {
    super(header, description, the_CHARSET);
  }

  @Override
  char mapChar(char code) {
    switch (code) {
      case 0x0100: return (char) 0x00b0;
      case 0x0101: return (char) 0x00b1;
      case 0x0102: return (char) 0x2205;
    }

    // Other codes below 256 are decoded as a single byte with the default charset, not the
    // loader's own; mapCode has no such step.
    if (code < 256) {
      // handle single byte char codes
      return FontCharsets.decodeChar((byte) code, FontCharsets.DEFAULT_CHARSET);
    }

    return super.mapChar(code);    
  }

  @Override
  public char mapCode(int code) {
    switch (code) {
      case 0x0100: return (char) 0x00b0;
      case 0x0101: return (char) 0x00b1;
      case 0x0102: return (char) 0x2205;
    }
    return super.mapCode(code);
  }

}
