/*
 * Maps codes 0x7f, 0x80 and 0x81 to U+00B0, U+00B1 and U+2205 in both mapChar and mapCode, and
 * hands every other code to the ShxFontLoader base.
 */
package unnamed;

import de.torrino.ac.fonts.FontCharset;

final class LowSpecialCharFont extends ShxFontLoader {
  LowSpecialCharFont(byte[] header, String description, FontCharset the_CHARSET) {
    super(header, description, the_CHARSET);
  }

  @Override
  char mapChar(char code) {
    switch (code) {
      case 0x7f: return (char) 0x00b0;
      case 0x80: return (char) 0x00b1;
      case 0x81: return (char) 0x2205;
    }
    return super.mapChar(code);
  }

  @Override
  public char mapCode(int code) {
    switch (code) {
      case 0x7f: return (char) 0x00b0;
      case 0x80: return (char) 0x00b1;
      case 0x81: return (char) 0x2205;
    }
    return super.mapCode(code);
  }

}
