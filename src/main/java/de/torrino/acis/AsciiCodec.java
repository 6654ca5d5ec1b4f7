package de.torrino.acis;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Encodes keywords the way SAB data stores them: the parts between '-' one by one, each as a tag
 * ({@link RecordTag#KeywordPart}, the last one {@link RecordTag#KeywordLast}), a length byte and
 * the ASCII characters. "End-of-ACIS-data" becomes four parts.
 */
public final class AsciiCodec {

  private AsciiCodec() {
  }

  /**
   * Encodes a keyword.
   *
   * @param keyword the keyword, parts of at most 255 characters
   * @return the SAB bytes
   */
  public static byte[] encode(String keyword) {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final String[] parts = keyword.split("-", -1);
    for (int i = 0; i < parts.length; i++) {
      final byte[] bytes = parts[i].getBytes(StandardCharsets.US_ASCII);
      final RecordTag tag = i == parts.length - 1 ? RecordTag.KeywordLast : RecordTag.KeywordPart;
      out.write(tag.ordinal());
      out.write(bytes.length);
      out.write(bytes, 0, bytes.length);
    }
    return out.toByteArray();
  }
}
