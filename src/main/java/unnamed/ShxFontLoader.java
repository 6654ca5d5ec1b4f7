package unnamed;

import de.torrino.drawing.ProgressReporter;
import de.torrino.ac.fonts.FontCharset;
import de.torrino.ac.fonts.FontCharsets;
import de.torrino.util.SystemSettings;
import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Loads the data after the header line of an SHX file into a {@link GlyphSource}. The header line
 * selects the loader, see {@link #forHeader(byte[])}.<br>
 * <br>
 * This base class reads the layout of shape files and fonts (shapes 1.0 and 1.1): three shorts
 * (first number, last number, shape count), one entry per shape (number and size in bytes), then
 * the shapes in the order of the entries, each a zero-terminated name followed by its shape bytes.
 * Shape 0 of a font carries the font's name and metrics (above, below, modes) instead of a glyph.
 */
abstract class ShxFontLoader {
  /** The header line this loader was selected by. */
  final byte[] header;
  /** Description of the file kind, used until the font names itself. */
  final String description;
  /** The character set the names and the character codes of the file are written in. */
  final FontCharset charset;

  ShxFontLoader(byte[] header, String description, FontCharset the_CHARSET) {
    this.header = header;
    this.description = description;
    this.charset = the_CHARSET;
  }

  /**
   * Creates the loader for a header line.
   *
   * @param header the bytes of the file up to and including the end marker 0x1a
   * @return a new loader, or {@code null} if the header is not one of an SHX file
   */
  static ShxFontLoader forHeader(byte[] header) {
    if (Arrays.equals(header, ShxHeaders.SHAPES_1_0_HEADER)) {
      return new LowSpecialCharFont(header, "SHX shapes 1.0", FontCharsets.DEFAULT_CHARSET);
    }
    if (Arrays.equals(header, ShxHeaders.SHAPES_1_1_HEADER)) {
      return new HighSpecialCharFont(header, "SHX shapes 1.1", FontCharsets.DEFAULT_CHARSET);
    }
    if (Arrays.equals(header, ShxHeaders.BIGFONT_HEADER)) {
      return new BigFontLoader(header, "SHX bigfont 1.0", bigFontCharset());
    }
    if (Arrays.equals(header, ShxHeaders.UNIFONT_HEADER)) {
      return new UnifontLoader(header, "SHX unifont 1.0", FontCharsets.DEFAULT_CHARSET);
    }
    return null;
  }

  /**
   * A big font does not say which double-byte code page its character codes belong to, so the
   * default code page of drawings (setting "ac.default.codepage") is taken, ANSI 1252 without it.
   */
  private static FontCharset bigFontCharset() {
    final String name = SystemSettings.getString("ac.default.codepage", null);
    final FontCharset charset = name != null ? FontCharsets.lookup(name, true) : null;
    return charset != null ? charset : FontCharsets.DEFAULT_CHARSET;
  }

  /**
   * Reads everything after the header line.
   *
   * @param source   receives description, metrics and glyphs
   * @param in       the stream, positioned after the header line
   * @param monitor  receives the progress, may be {@code null}
   * @param duration the length of the file, for the progress; not positive if unknown
   * @throws IOException if the stream cannot be read or ends early
   */
  void load(GlyphSource source, InputStream in, ProgressReporter monitor, int duration) throws IOException {
    source.setDescription(source.addDescriptionIfMissing(description));
    // pos counts bytes from the start of the file, header included.
    int pos = header.length;

    final int firstNumber = GlyphSource.readShort(in);
    final int lastNumber = GlyphSource.readShort(in);
    final int numShapes = GlyphSource.readShort(in);
    pos += 6;
    Debug.info("numShapes=%0 (%1 - %2)", numShapes, firstNumber, lastNumber);

    final int[] numbers = new int[numShapes];
    final int[] sizes = new int[numShapes];
    for (int i = 0; i < numShapes; i++) {
      numbers[i] = GlyphSource.readShort(in);
      sizes[i] = GlyphSource.readShort(in);
      pos += 4;
    }
    GlyphSource.reportProgress(monitor, pos, duration);

    for (int i = 0; i < numShapes; i++) {
      final byte[] name = GlyphSource.readZeroTerminatedBytes(in);
      // The size covers the name, its terminating zero and the shape bytes.
      final int dataLength = sizes[i] - name.length - 1;
      if (dataLength < 0) {
        Debug.error("Shape format error in shape %0!", numbers[i]);
        return;
      }
      final byte[] data = new byte[dataLength];
      GlyphSource.readFully(in, data);
      if (numbers[i] == 0) {
        // shape 0 holds the font name and the font metrics
        source.setDescriptionBytes(name);
        Debug.info("Font description: '%0' [ %1 ]", source.getDescription(), GlyphSource.formatBytes(data));
        if (data.length >= 2) {
          source.setAbove(NumericUtil.unsignedByte(data[0]));
          source.setBelow(NumericUtil.unsignedByte(data[1]));
        }
      }
      else {
        source.addGlyph(numbers[i], (int) mapChar((char) numbers[i]), name, data);
      }
      pos += sizes[i];
      GlyphSource.reportProgress(monitor, pos, duration);
    }
  }

  /**
   * Maps the number of a shape to the character it shows: codes below 256 are decoded in the
   * loader's character set, higher codes are taken as Unicode.
   *
   * @param code the shape number
   * @return the character
   */
  char mapChar(char code) {
    return code < 256 ? FontCharsets.decodeChar((byte) code, charset) : code;
  }

  /**
   * Maps a character code as text gives it ({@code %%nnn}) to the character the font shows for it.
   * Subclasses map the codes of their special characters; every other code stands for itself.
   *
   * @param code the code
   * @return the character
   */
  public char mapCode(int code) {
    return (char) code;
  }
}
