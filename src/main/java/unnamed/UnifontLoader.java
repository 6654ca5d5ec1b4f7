package unnamed;

import de.torrino.drawing.ProgressReporter;
import de.torrino.ac.fonts.FontCharset;
import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles loading from an SHX Unicode font.<br>
 * <br>
 * Layout: a four-byte entry count, the length of the font information, the font information (a
 * zero-terminated name, then above, below, modes, a two-byte encoding, the embedding type and a
 * closing zero), then the shapes, each with its own number and size in front. The shape numbers
 * are the Unicode characters.
 */
final class UnifontLoader extends ShxFontLoader {

  UnifontLoader(byte[] header, String description, FontCharset the_CHARSET) {
    super(header, description, the_CHARSET);
  }

  @Override
  void load(GlyphSource source, InputStream in, ProgressReporter monitor, int duration) throws IOException {
    source.setDescription(source.addDescriptionIfMissing(description));
    int pos = header.length;

    // The count includes the font information record.
    final long numEntries = GlyphSource.readInt(in);
    final int infoLength = GlyphSource.readShort(in);
    pos += 6;
    Debug.info("numEntries=%0", numEntries);

    final byte[] name = GlyphSource.readZeroTerminatedBytes(in);
    final int infoDataLength = infoLength - name.length - 1;
    if (infoDataLength < 0) {
      Debug.error("Unifont format error!");
      return;
    }
    final byte[] info = new byte[infoDataLength];
    GlyphSource.readFully(in, info);
    pos += infoLength;
    source.setDescriptionBytes(name);
    Debug.info("Unifont description: '%0' [ %1 ]", source.getDescription(), GlyphSource.formatBytes(info));
    if (info.length >= 2) {
      source.setAbove(NumericUtil.unsignedByte(info[0]));
      source.setBelow(NumericUtil.unsignedByte(info[1]));
    }
    GlyphSource.reportProgress(monitor, pos, duration);

    for (long i = 1; i < numEntries; i++) {
      final int first = in.read();
      if (first < 0) {
        // fewer shapes than announced
        Debug.warn("Unifont ends after %0 of %1 entries", i, numEntries);
        return;
      }
      final int number = first | (GlyphSource.readByte(in) << 8);
      final int size = GlyphSource.readShort(in);
      final byte[] shapeName = GlyphSource.readZeroTerminatedBytes(in);
      final int dataLength = size - shapeName.length - 1;
      if (dataLength < 0) {
        Debug.error("Unifont format error in shape %0!", number);
        return;
      }
      final byte[] data = new byte[dataLength];
      GlyphSource.readFully(in, data);
      source.addGlyph(number, (int) mapChar((char) number), shapeName, data);
      pos += 4 + size;
      GlyphSource.reportProgress(monitor, pos, duration);
    }
  }

  /**
   * The shape numbers of a Unicode font are the characters themselves.
   */
  @Override
  char mapChar(char code) {
    return code;
  }
}
