package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The header lines that open the four kinds of compiled SHX files. Each is the kind's name, a
 * CR LF and the end-of-file marker 0x1a; the binary data starts right after it.
 */
final class ShxHeaders {
  /** Shape file or font with the special characters at 127 to 129 (24 bytes). */
  static final byte[] SHAPES_1_0_HEADER = header("AutoCAD-86 shapes 1.0");
  /** Shape file or font with the special characters at 256 to 258 (24 bytes). */
  static final byte[] SHAPES_1_1_HEADER = header("AutoCAD-86 shapes 1.1");
  /** Big font with double-byte character codes (25 bytes). */
  static final byte[] BIGFONT_HEADER = header("AutoCAD-86 bigfont 1.0");
  /** Font with Unicode character codes (25 bytes). */
  static final byte[] UNIFONT_HEADER = header("AutoCAD-86 unifont 1.0");

  /** The byte that ends every header line. */
  static final int HEADER_END = 0x1a;

  private ShxHeaders() {
  }

  private static byte[] header(String name) {
    return (name + "\r\n\u001a").getBytes(StandardCharsets.ISO_8859_1);
  }
}
