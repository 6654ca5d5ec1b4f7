/*
 * Loads the shapes of an SHX BigFont stream into a GlyphSource. After the header it reads the
 * shape count and a range table, then one index record per shape, keyed by the byte offset where
 * that shape starts. Shapes are then read strictly in sequence, each one matched by the running
 * byte position pos. Shape code 0 supplies the description and metrics, and every other shape
 * becomes a glyph through decodeChar.
 */
package unnamed;

import de.torrino.drawing.ProgressReporter;
import de.torrino.ac.fonts.FontCharset;
import de.torrino.ac.fonts.FontCharsets;
import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles loading from an SHX BigFont.<br>
 * <br>
 * The two slightly different layouts of the font metrics are handled in
 * {@link #load(GlyphSource, java.io.InputStream, ProgressReporter, int)}.
 */
final class BigFontLoader extends ShxFontLoader {
  /**
   * Set once the warning about a character which can not be mapped properly
   * to unicode has been issued.
   */
  private boolean encodingWarned = false;


  BigFontLoader(byte[] header, String description, FontCharset the_CHARSET) {
    super(header, description, the_CHARSET);
  }

  @Override
  void load(GlyphSource source, InputStream in, ProgressReporter monitor, int duration) throws IOException {
    // read the prefixed description
    source.setDescription(source.addDescriptionIfMissing(description));
    // pos counts bytes from the start of the file, including the header read earlier, so it can be
    // compared with the offsets stored in the index records.
    int pos = ShxHeaders.BIGFONT_HEADER.length;

    int numShapes = GlyphSource.readShort(in);
    pos += 2;
    Debug.info("numShapes=%0", numShapes);

    final int numberOfRanges = GlyphSource.readShort(in);
    pos += 2;
    Debug.trace("numberOfRanges=%0", numberOfRanges);
    // Each range is two shorts (4 bytes) and is only logged, but pos must still advance past it so
    // that later offsets line up.
    int[][] ranges = new int[numberOfRanges][2];
    for (int i = 0; i < numberOfRanges; i++) {
      ranges[i][0] = GlyphSource.readShort(in);
      ranges[i][1] = GlyphSource.readShort(in);
      pos += 4;
      Debug.info("Range: %0 - %1", ranges[i][0], ranges[i][1]);
      GlyphSource.reportProgress(monitor, pos, duration);
    }

    // now we have the code/size/offset records
    Map<Long, BigFontCharEntry> shapeInfo = new HashMap<Long, BigFontCharEntry>();
    long minOffset = Long.MAX_VALUE;
    long maxOffset = 0;
    while (numShapes-- > 0) {
      BigFontCharEntry entry = new BigFontCharEntry(this, in);
      pos += 8;
      if (entry.offset == 0) continue;
        if (Debug.isTraceEnabled()) Debug.trace("addInfo: " + entry.code + ", " + entry.size + ", " + entry.offset);
        minOffset = Math.min(minOffset, entry.offset);
        maxOffset = Math.max(maxOffset, entry.offset);
        // Keyed by offset so that the shape starting at the current position can be found
        // directly; a later record with the same offset replaces the earlier one.
        shapeInfo.put(entry.offset, entry);
      GlyphSource.reportProgress(monitor, pos, duration);
    }

    if (Debug.isTraceEnabled()) Debug.trace("pos=" + pos + "\nminOffset=" + minOffset + "\nmaxOffset=" + maxOffset);

    // the shapes are expected in the order of their offsets
    while (!shapeInfo.isEmpty()) {
      BigFontCharEntry info = shapeInfo.remove((long) pos);
      if (info == null) {
        Debug.error("Bigfont format error!");
        return;
      }

      // The size counts the header, its zero terminator and the data: size 10 with a 3-byte header
      // leaves 10 - 3 - 1 = 6 data bytes.
      byte[] header = GlyphSource.readZeroTerminatedBytes(in);
      final int dataLength = info.size - header.length - 1;
      if (dataLength < 0) {
        Debug.error("Bigfont format error!");
        return;
      }
      byte[] data = new byte[dataLength];
      GlyphSource.readFully(in, data);
      
      if (info.code == 0 && info.size != 0) {
        // shape 0 holds the font description and the font metrics
        Debug.info("Bigfont char 0: %0", GlyphSource.formatBytes(data));
        source.setDescriptionBytes(header);
        Debug.info("Bigfont description: '%0'", source.getDescription());
        // Five data bytes give ascent, descent and height from bytes 0, 2 and 3; any other length
        // gives above, below and descent from bytes 0, 1 and 2, all read unsigned.
        if (data.length == 5) {
          source.setAscent(NumericUtil.unsignedByte(data[0]));
          source.setDescent(NumericUtil.unsignedByte(data[2]));
          source.setHeight(NumericUtil.unsignedByte(data[3]));
        }
        else {
          source.setAbove(NumericUtil.unsignedByte(data[0]));
          source.setBelow(NumericUtil.unsignedByte(data[1]));
          source.setDescent(NumericUtil.unsignedByte(data[2]));
        }
      }
      else {
        char character = decodeChar(info.code, source.getCharset());
        if (Debug.isTraceEnabled()) Debug.trace("%0 (was: %1) [ %2 ] = %3",
            character, Character.valueOf(info.code), GlyphSource.formatBytes(header), GlyphSource.formatBytes(data));
        source.addGlyph(Integer.valueOf(info.code), Integer.valueOf(character), header, data);
      }
      pos += info.size;
      GlyphSource.reportProgress(monitor, pos, duration);
    }
    // consume the remaining bytes of the stream
    int b;
    // Reads until read() returns -1, so any trailing bytes after the last shape are consumed.
    do {
      b = in.read();
      if (Debug.isTraceEnabled()) Debug.trace("eof? " + Integer.toString(b, 16));
    } while (b >= 0);
  }

  /**
   * Decodes the high byte, then the low byte, in the charset. A one-character result is kept
   * unless it is '?', in which case the raw code is returned. A two-character result that starts
   * with NUL, for a code below 256, keeps the second character. Anything else warns once per
   * loader and returns the raw code.
   */
  private char decodeChar(char code, FontCharset charset) {
    final String decoded = FontCharsets.decode(new byte[] {(byte) ((code >> 8) & 0xff), (byte) (code & 0xff)}, charset);
    if (decoded.length() > 1) {
      if (decoded.length() == 2 && decoded.charAt(0) == 0 && (code & 0xff00) == 0) {
        return decoded.charAt(1);
      } else {
        if (!encodingWarned) {
          Debug.warn("Encoding %0 seems incorrect!", charset);
          encodingWarned = true;
        }
        return code;
      }
    }
    else {
      char c = decoded.charAt(decoded.length() - 1);
      return c != '?' ? c : code;
    }
  }

}
