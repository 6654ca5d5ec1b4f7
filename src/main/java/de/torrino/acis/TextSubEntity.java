package de.torrino.acis;

import java.util.function.Function;

import unnamed.Point3;
import unnamed.Point3DAlt;
import unnamed.Point3DImpl;
import unnamed.Vector3;

/**
 * Reads the values of SAT text records, or of a subtype object in braces.
 */
class TextSubEntity implements AcisReader {

  private static final String END_OF_RECORD = "#";
  private static final String SUBTYPE_START = "{";
  private static final String SUBTYPE_END = "}";

  private final AcisSource source;
  private final AcisModel context;
  private final boolean isSubtype;
  /** The number of the record, or of the parent's record for a subtype. */
  private final int index;

  /**
   * Creates a reader for the records of a text.
   *
   * @param parent  the text
   * @param index   the number of the first record
   * @param context the context of the objects read
   */
  public TextSubEntity(final AcisSource parent, final int index, final AcisModel context) {
    this.source = parent;
    this.index = index;
    this.context = context;
    this.isSubtype = false;
  }

  /**
   * Creates a reader for a subtype object of a record.
   *
   * @param context the context of the objects read
   * @param parent  the reader of the record
   */
  protected TextSubEntity(final AcisModel context, final TextSubEntity parent) {
    this.source = parent.source;
    this.index = parent.index;
    this.context = context;
    this.isSubtype = true;
  }

  /**
   * Creates the reader for a subtype object.
   *
   * @param context the context of the objects read
   * @return the reader
   */
  protected TextSubEntity derive(final AcisModel context) {
    return new TextSubEntity(context, this);
  }

  /**
   * Reads the next value token; the end of the record or subtype is not a value.
   *
   * @return the token
   * @throws PrematureEndException at the end of the record, subtype or text
   */
  protected String nextToken() throws PrematureEndException {
    final String token = source.peek();
    if (token == null || END_OF_RECORD.equals(token) || SUBTYPE_END.equals(token)) {
      throw new PrematureEndException();
    }
    return source.next();
  }

  /**
   * Reads a record index.
   *
   * @return the index
   * @throws SabException if the token is no number
   */
  public int readIndex() throws SabException {
    try {
      return Integer.parseInt(nextToken());
    } catch (NumberFormatException e) {
      throw new SabException("Broken index number!", e);
    }
  }

  private boolean writesWords() {
    return getVersion() > AcisVersion.LAST_NUMERIC_ENUM_VERSION;
  }

  @Override
  public boolean atEndOfRecord() {
    final String token = source.peek();
    return token == null || END_OF_RECORD.equals(token) || (isSubtype && SUBTYPE_END.equals(token));
  }

  @Override
  public int identity(int value) {
    return value;
  }

  @Override
  public int readInt() throws SabException {
    final String token = nextToken();
    try {
      return Integer.parseInt(token);
    } catch (NumberFormatException e) {
      throw new SabException(String.format("Not an integer value: %s", token), e);
    }
  }

  @Override
  public boolean hasIntNext() {
    final String token = source.peek();
    if (token == null || atEndOfRecord()) {
      return false;
    }
    return isDigits(token.startsWith("-") ? token.substring(1) : token);
  }

  @Override
  public long readLong() throws SabException {
    final String token = nextToken();
    try {
      return Long.parseLong(token);
    } catch (NumberFormatException e) {
      throw new SabException(String.format("Not an int64 value: %s", token), e);
    }
  }

  @Override
  public int readRawInt() {
    return Integer.parseInt(source.next());
  }

  @Override
  public int readReference() throws SabException {
    return readIndex();
  }

  @Override
  public double readDouble() throws SabException {
    final String token = nextToken();
    try {
      return Double.parseDouble(token);
    } catch (NumberFormatException e) {
      throw new SabException(String.format("Not a double: %s", token), e);
    }
  }

  @Override
  public Vector3 readVector() throws SabException {
    final double x = readDouble();
    final double y = readDouble();
    final double z = readDouble();
    return new Point3DAlt(x, y, z);
  }

  @Override
  public Point3 readPosition() throws SabException {
    final double x = readDouble();
    final double y = readDouble();
    final double z = readDouble();
    return new Point3DImpl(x, y, z);
  }

  /**
   * Reads a string: "@n" followed by n characters, a length without '@' followed by the
   * characters (older versions), or a single word.
   */
  @Override
  public String readString() throws SabException {
    final String token = nextToken();
    if (token.length() > 1 && token.charAt(0) == '@') {
      return source.readChars(parseLength(token.substring(1)));
    }
    if (isDigits(token)) {
      return source.readChars(parseLength(token));
    }
    return token;
  }

  private static boolean isDigits(String s) {
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) < '0' || s.charAt(i) > '9') {
        return false;
      }
    }
    return !s.isEmpty();
  }

  private static int parseLength(String s) throws SabException {
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      throw new SabException(String.format("Broken string length: %s", s), e);
    }
  }

  @Override
  public <E extends Enum<E>> E readEnum(Class<E> type, Function<String, E> find, Function<Integer, E> finder) throws AcisNamedError, SabException {
    if (writesWords()) {
      final String word = nextToken();
      final E e = find.apply(word);
      if (e == null) {
        throw new AcisNamedError(String.format("Unexpected enum index %s for enum %s!", word, type.getCanonicalName()));
      }
      return e;
    }
    final int value = readInt();
    final E e = finder.apply(value);
    if (e == null) {
      throw new AcisNamedError(String.format("Unexpected enum value %d for enum %s!", value, type.getCanonicalName()));
    }
    return e;
  }

  @Override
  public boolean readBoolean(BooleanFormat format) throws AcisNamedError, SabException {
    if (writesWords()) {
      return format.valueOf(nextToken());
    }
    // true is written as 0 and false as 1, see AcisTextWriter
    return readInt() == 0;
  }

  /**
   * Reads the type name of the next record, after its number if the records are numbered.
   */
  @Override
  public String readKeyword() throws AcisNamedError {
    String keyword = source.next();
    if (keyword != null && keyword.length() > 1 && keyword.charAt(0) == '-' && isDigits(keyword.substring(1))) {
      keyword = source.next();
    }
    if (keyword == null) {
      throw new AcisNamedError("End of SAT data is missing!");
    }
    if (END_OF_RECORD.equals(keyword) || SUBTYPE_START.equals(keyword) || SUBTYPE_END.equals(keyword)) {
      throw new AcisNamedError(String.format("Not a keyword: %s", keyword));
    }
    if ("End-of-ASM-data".equals(keyword) || "End-of-ACIS-data".equals(keyword)) {
      keyword = null;
    }
    return keyword;
  }

  @Override
  public String skipRecord() {
    return source.skipToRecordEnd();
  }

  @Override
  public void endRecord() throws AcisFormatException {
    final String token = source.next();
    if (!END_OF_RECORD.equals(token)) {
      throw new AcisFormatException(AcisMessage.UnexpectedLowLevelItem, END_OF_RECORD, String.valueOf(token));
    }
  }

  @Override
  public AcisReader readSubtype() throws AcisNamedError {
    final String token = source.next();
    if (!SUBTYPE_START.equals(token)) {
      throw new AcisNamedError(String.format("Start marker expected, but got %s!", token));
    }
    return derive(context);
  }

  @Override
  public void endSubtype() throws AcisException {
    if (!isSubtype) {
      throw new AcisException("endSubTypeRead() called for non-subtype reader!");
    }
    final String token = source.peek();
    if (!SUBTYPE_END.equals(token)) {
      throw new AcisFormatException(AcisMessage.SurplusSubPrimitiveData, "#" + index, source.skipToRecordEnd());
    }
    source.next();
  }

  @Override
  public int getVersion() {
    return source.getVersion();
  }

  @Override
  public void recordEntry(int offset, Entry entry) throws SabException {
    source.getHandler().record(offset, entry);
  }

  @Override
  public <T extends AcisObject> T getEntity(int index, Class<T> type) throws SabException {
    return source.getSubEntities().getSubEntity(index, type);
  }

  @Override
  public void putEntity(AcisObject e) {
    source.getSubEntities().addSubEntity(e);
  }
}
