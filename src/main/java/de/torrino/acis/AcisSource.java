package de.torrino.acis;

/**
 * Splits SAT text into tokens. Tokens are separated by white space; the record end '#' and the
 * subtype braces '{' and '}' are tokens of their own. Strings are read by length with
 * {@link #readChars(int)}.
 */
public class AcisSource {

  private final String text;
  private final int version;
  private final EntryHandler handler;
  private final SubEntityStore subEntities;
  private int pos;

  /**
   * Creates a token source.
   *
   * @param text        the SAT text
   * @param version     the ACIS version of the text
   * @param handler     receives the references read
   * @param subEntities the subtype objects read
   */
  public AcisSource(String text, int version, EntryHandler handler, SubEntityStore subEntities) {
    this.text = text;
    this.version = version;
    this.handler = handler;
    this.subEntities = subEntities;
  }

  public int getVersion() {
    return version;
  }

  public EntryHandler getHandler() {
    return handler;
  }

  public SubEntityStore getSubEntities() {
    return subEntities;
  }

  private static boolean isSeparator(char c) {
    return c == '#' || c == '{' || c == '}';
  }

  private void skipWhitespace() {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
      ++pos;
    }
  }

  /**
   * Returns the next token without reading it.
   *
   * @return the token, {@code null} at the end of the text
   */
  public String peek() {
    final int start = pos;
    try {
      return next();
    } finally {
      pos = start;
    }
  }

  /**
   * Reads the next token.
   *
   * @return the token, {@code null} at the end of the text
   */
  public String next() {
    skipWhitespace();
    if (pos >= text.length()) {
      return null;
    }
    final int start = pos;
    if (isSeparator(text.charAt(pos))) {
      ++pos;
    } else {
      while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)) && !isSeparator(text.charAt(pos))) {
        ++pos;
      }
    }
    return text.substring(start, pos);
  }

  /**
   * Reads the characters of a string whose length was read before: one separating blank, then
   * the characters.
   *
   * @param length the number of characters
   * @return the string
   * @throws PrematureEndException if the text is shorter
   */
  public String readChars(int length) throws PrematureEndException {
    if (pos < text.length() && text.charAt(pos) == ' ') {
      ++pos;
    }
    if (length < 0 || pos + length > text.length()) {
      throw new PrematureEndException();
    }
    final String s = text.substring(pos, pos + length);
    pos += length;
    return s;
  }

  /**
   * Skips tokens up to the end of the current record, which is not read.
   *
   * @return the skipped text
   */
  public String skipToRecordEnd() {
    final int start = pos;
    String token;
    while ((token = peek()) != null && !"#".equals(token)) {
      next();
      if (token.length() > 1 && token.charAt(0) == '@') {
        try {
          readChars(Integer.parseInt(token.substring(1)));
        } catch (NumberFormatException | PrematureEndException ex) {
          // not a string length: the token is an ordinary word
        }
      }
    }
    return text.substring(start, pos).trim();
  }
}
