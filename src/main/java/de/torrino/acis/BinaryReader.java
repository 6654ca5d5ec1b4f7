/*
 * Parses a little-endian tagged binary stream in which each value is preceded by a one-byte tag
 * that selects its payload layout, and each typed read method checks that tag before decoding the
 * payload. The public constructor checks a 15-byte header against two accepted signatures and then
 * reads a four-byte version. When a typed read meets the embedded-text tag, the reader pulls out a
 * length-prefixed ASCII block, builds a reader for it through ReaderFactory, and sends later typed
 * reads to that delegate until endRecord clears it. readSubtype finds a nested start/end marker
 * span and returns a child reader over that slice, sharing the parent's version, handler and
 * entity store. Look-ahead methods such as atEndOfRecord and hasIntNext put the buffer position
 * back after peeking.
 */
package de.torrino.acis;

import de.torrino.util.IoUtil;
import de.torrino.util.SystemSettings;
import de.torrino.util.debug.Debug;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Function;

import unnamed.Point3;
import unnamed.Point3DAlt;
import unnamed.Point3DImpl;
import unnamed.Vector3;

/**
 * Reader for binary SAB data.
 */
@SuppressWarnings("PMD.GodClass")
public class BinaryReader implements AcisReader {

  /**
   * Read once, when the class is initialised, from the "sab.dump" setting, with false as the
   * default.
   */
  static final boolean dumpEnabled = SystemSettings.getBoolean("sab.dump", false);

  /**
   * Both signatures are accepted by the constructor and by isSabStream; both read
   * SAB_HEADER.length bytes, so the two arrays must stay the same length (15).
   */
  public static final byte[] SAB_HEADER = {
    0x41, 0x43, 0x49, 0x53, 0x20, 0x42, 0x69, 0x6E, 0x61, 0x72, 0x79, 0x46, 0x69, 0x6C, 0x65
  };
  public static final byte[] ASM_HEADER = {
    0x41, 0x53, 0x4D, 0x20, 0x42, 0x69, 0x6E, 0x61, 0x72, 0x79, 0x46, 0x69, 0x6C, 0x65, 0x34
  };

  /**
   * ISO-8859-1 is a charset every Java platform must support, so the placeholder branch is not
   * expected to run.
   */
  private static String decodeLatin1(byte[] bytes) {
    try {
      return new String(bytes, "ISO-8859-1");
    } catch (UnsupportedEncodingException ex) {
      return "<OUCH!>";
    }
  }

  /**
   * Builds a little-endian int from b[0..3], with b[0] least significant; b[3] needs no mask
   * because its sign-extended bits are shifted out. Example: {0x01, 0x00, 0x00, 0x80} gives
   * 0x80000001, which is -2147483647.
   */
  static int bytesToInt(byte[] b) {
    return (b[3] << 24)
     | ((b[2] & 0xFF) << 16)
     | ((b[1] & 0xFF) <<  8)
     | ((b[0] & 0xFF));
  }

  private static long bytesToLong(byte[] b) {
    return bytesToLong(b, 0);
  }

  /**
   * Each byte is masked after widening so that bytes of 0x80 or more do not sign-extend into
   * higher bits; b[offset] is least significant. Example: 00 00 00 00 00 00 F0 3F gives
   * 0x3FF0000000000000, which bytesToDoubleString prints as "1.0".
   */
  private static long bytesToLong(byte[] b, int offset) {
    //noinspection NumericOverflow
    return (((long) b[7 + offset] & 0xff) << 56)
     | (((long) b[6 + offset] & 0xff) << 48)
     | (((long) b[5 + offset] & 0xff) << 40)
     | (((long) b[4 + offset] & 0xff) << 32)
     | (((long) b[3 + offset] & 0xff) << 24)
     | (((long) b[2 + offset] & 0xff) << 16)
     | (((long) b[1 + offset] & 0xff) <<  8)
     | (((long) b[0 + offset] & 0xff));
  }

  private static String bytesToIntString(byte[] b) {
    return Integer.toString(bytesToInt(b));
  }

  /**
   * Converts eight little-endian bytes into the string form of a double.
   *
   * @param b      The byte array
   * @param offset The offset to read at
   * @return The string representation of the read double value
   */
  static String bytesToDoubleString(byte[] b, int offset) {
    return Double.toString(Double.longBitsToDouble(bytesToLong(b, offset)));
  }

  private static String bytesToLongString(byte[] b) {
    return Long.toString(bytesToLong(b));
  }


  private final int version;
  private final ByteBuffer buffer;
  private final EntryHandler handler;
  private final SubEntityStore entityStore;

  /**
   * Non-null only from the embedded-text tag until the next endRecord; while it is set, typed
   * reads skip the binary buffer and ask it.
   */
  private AcisReader delegate;

  /**
   * True only for readers made by readSubtype; endSubtype refuses to run unless it is set.
   */
  private final boolean isSubtype;


  /**
   * Only filled in subtype readers, and it keeps the first keyword read; later keywords do not
   * overwrite it.
   */
  private String lastKeyword;

  /**
   * Because the entity store is shared, entities put by a subtype reader can be fetched through
   * the parent's getEntity. The delegate starts out null whatever the parent's state is.
   */
  private BinaryReader(ByteBuffer buf, BinaryReader parent) {
    this.version = parent.version;
    this.buffer = buf;
    this.handler = parent.handler;
    this.entityStore = parent.entityStore;
    this.isSubtype = true;
  }

  /**
   * Creates a new reader for the given byte array.
   * The version is read from the header.
   *
   * @param bytes   The byte array to read
   * @param handler Receives the recorded entries
   * @throws AcisNamedError If the header is not a SAB header
   */
  public BinaryReader(byte[] bytes, EntryHandler handler) throws AcisNamedError {
    this.handler = handler;
    this.entityStore = new SubEntityList();
    // The byte order must be set before readRawInt reads the version, since every multi-byte value
    // in the format is little-endian.
    this.buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);

    // Reading the header
    byte[] head = new byte[SAB_HEADER.length];
    // Input shorter than the header throws BufferUnderflowException before the signature check is
    // reached.
    this.buffer.get(head);
    if (!Arrays.equals(head, SAB_HEADER) && !Arrays.equals(head, ASM_HEADER)) {
      throw new AcisNamedError("Not a SAB file!\n" + Arrays.toString(head));
    }

    // The version follows the header as a bare four-byte int with no tag byte in front.
    this.version = readRawInt();
    this.isSubtype = false;
  }


  /**
   * Peeks one tag and reports whether it is the end-of-record marker. An empty buffer or an
   * invalid tag byte (which is logged) gives false, and finally restores the position so nothing
   * is consumed.
   */
  @Override
  public boolean atEndOfRecord() {
    if (buffer.hasRemaining()) {
      int position = buffer.position();
      try {
        return readTag() == RecordTag.EORMarker;
      } catch (AcisException ex) {
        Debug.warn(ex);
      } finally {
        buffer.position(position);
      }
    }
    return false;
  }

  /**
   * Prints each remaining item as tag, payload length and formatted value, then rewinds to where
   * it started.
   */
  public void dump() throws AcisFormatException {
    int startPos = buffer.position();

    while (buffer.hasRemaining()) {
      RecordTag tag = readTag();
      byte[] data = tag.codec.read(buffer);
      System.out.printf("%20s [%d]: %s\n", tag, data.length, tag.formatter.apply(data));
    }

    buffer.position(startPos);
  }

  /**
   * Formats at most limit items; the prefix decrement means a limit of 2 yields two items and a
   * limit of 0 yields an empty string. The position is restored in finally, even when a tag is
   * invalid.
   */
  public String dumpNext(int limit) throws AcisFormatException {
    int startPos = buffer.position();
    try {
      StringBuilder sb = new StringBuilder();

      while (buffer.hasRemaining() && --limit >= 0) {
        RecordTag tag = readTag();
        byte[] data = tag.codec.read(buffer);
        sb.append(String.format("%20s [%d]: %s\n", tag, data.length, tag.formatter.apply(data)));
      }

      return sb.toString();
    } finally {
      buffer.position(startPos);
    }
  }

  /**
   * The byte reaches tagFor sign-extended, so tag bytes 0x80 to 0xFF arrive negative and are
   * rejected along with 0.
   */
  private RecordTag readTag() throws AcisFormatException {
    return tagFor(buffer.get());
  }

  /**
   * Maps a tag number to the enum by declaration order, so reordering RecordTag's constants
   * changes the wire mapping. With the constants shown, only 1 to 23 pass; 0 (Undefined) is
   * rejected.
   */
  public static RecordTag tagFor(int i) throws AcisFormatException {
    if (i <= 0 || i >= RecordTag.VALUES.length) {
      throw new AcisFormatException(AcisMessage.UnsupportedLowLevelItem, String.format("Tag %d", i));
    }
    return RecordTag.VALUES[i];
  }

  /**
   * Called just after the embedded-text tag: a four-byte length followed by that many ASCII bytes.
   * The length is checked before allocating, so a negative or oversized length fails with
   * BufferUnderflowException instead of an allocation error.
   */
  private void switchToDelegate() {
    int len = buffer.getInt();
    if (len < 0 || len > buffer.remaining()) {
      throw new BufferUnderflowException();
    }
    byte[] sat = new byte[len];
    buffer.get(sat);
    delegate = ReaderFactory.create(version, handler, new String(sat, StandardCharsets.US_ASCII));
  }

  @Override
  public int identity(int value) {
    return value;
  }

  /**
   * Accepts three tag widths and sign-extends each, so a Byte payload of 0xFF or a Short of 0xFFFF
   * both read as -1. After switching to the delegate, the value comes from the embedded text.
   */
  @Override
  public int readInt() throws AcisNamedError, SabException, AcisFormatException {
    if (delegate == null) {
      RecordTag tag = readTag();
      switch (tag) {
        case Byte:
          return buffer.get();
        case Short:
          return buffer.getShort();
        case Long:
          return buffer.getInt();
        case SAT:
          switchToDelegate();
          break;
        default:
          throw new AcisNamedError(String.format("Not an integer value: %s", tag));
      }
    }
    return delegate.readInt();
  }

  /**
   * Only the three int tags count: Int64 or an embedded-text tag gives false, even though readInt
   * would follow an embedded-text tag.
   */
  @Override
  public boolean hasIntNext() throws AcisFormatException {
    if (delegate != null) {
      return delegate.hasIntNext();
    }
    if (!buffer.hasRemaining()) {
      return false;
    }
    final int position = buffer.position();
    try {
      final RecordTag tag = readTag();
      return tag == RecordTag.Byte || tag == RecordTag.Short || tag == RecordTag.Long;
    } finally {
      buffer.position(position);
    }
  }

  /**
   * Only the Int64 tag is accepted; a 32-bit Long tag throws rather than being widened.
   */
  @Override
  public long readLong() throws AcisNamedError, SabException, AcisFormatException {
    if (delegate == null) {
      RecordTag tag = readTag();
      switch (tag) {
        case Int64:
          return buffer.getLong();
        case SAT:
          switchToDelegate();
          break;
        default:
          throw new AcisNamedError(String.format("Not an int64 value: %s", tag));
      }
    }
    return delegate.readLong();
  }

  /**
   * Reads four bytes with no tag and ignores the delegate; the constructor uses it for the
   * version.
   */
  @Override
  public int readRawInt() {
    return buffer.getInt();
  }

  @Override
  public int readReference() throws SabException, AcisFormatException {
    if (delegate == null) {
      RecordTag tag = readTag();
      switch (tag) {
        case Reference:
          return buffer.getInt();
        case SAT:
          switchToDelegate();
          break;
        default:
          throw new AcisFormatException(AcisMessage.UnexpectedLowLevelItem, RecordTag.Reference.toString(), tag.toString());
      }
    }
    return delegate.readReference();
  }

  /**
   * A Float payload is four bytes and is widened to double; a Double payload is eight bytes.
   */
  @Override
  public double readDouble() throws AcisNamedError, SabException, AcisFormatException {
    if (delegate == null) {
      RecordTag tag = readTag();
      switch (tag) {
        case Float:
          return buffer.getFloat();
        case Double:
          return buffer.getDouble();
        case SAT:
          switchToDelegate();
          break;
        default:
          throw new AcisNamedError(String.format("Not a double: %s", tag));
      }
    }
    return delegate.readDouble();
  }

  /**
   * Vector and Position payloads have the same 24-byte x, y, z layout; only the tag tells them
   * apart, so a Position tag here throws.
   */
  @Override
  public Vector3 readVector() throws SabException, AcisFormatException {
    if (delegate == null) {
      RecordTag tag = readTag();
      switch (tag) {
        case Vector:
          double x = buffer.getDouble();
          double y = buffer.getDouble();
          double z = buffer.getDouble();
          return new Point3DAlt(x, y, z);
        case SAT:
          switchToDelegate();
          break;
        default:
          throw new AcisFormatException(AcisMessage.UnexpectedLowLevelItem, RecordTag.Vector.toString(), tag.toString());
      }
    }
    return delegate.readVector();
  }

  @Override
  public Point3 readPosition() throws SabException, AcisFormatException {
    if (delegate == null) {
      RecordTag tag = readTag();
      switch (tag) {
        case Position:
          double x = buffer.getDouble();
          double y = buffer.getDouble();
          double z = buffer.getDouble();
          return new Point3DImpl(x, y, z);
        case SAT:
          switchToDelegate();
          break;
        default:
          throw new AcisFormatException(AcisMessage.UnexpectedLowLevelItem, RecordTag.Position.toString(), tag.toString());
      }
    }
    return delegate.readPosition();
  }

  /**
   * The width of the length prefix depends on the tag. Byte and short lengths are made unsigned: a
   * short prefix of 0xFFFF reads as -1 and becomes 65535. A four-byte length stays signed, and a
   * negative one is reported plus 2^32, so 0xFFFFFFFF is shown as 4294967295.
   */
  @Override
  public String readString() throws AcisNamedError, SabException, AcisFormatException {
    if (delegate == null) {
      int len = Integer.MIN_VALUE;
      RecordTag tag = readTag();
      switch (tag) {
        case ShortCharString:
          len = buffer.get();
          if (len < 0) len += 256;
          break;
        case CharString     :
          len = buffer.getShort();
          if (len < 0) len += 65536;
          break;
        case LongCharString :
          len = buffer.getInt();
          break;
        case SAT            :
          switchToDelegate();
          return delegate.readString();
        default             :
          throw new AcisNamedError(String.format("Not a string: %s", tag));
      }
      if (len < 0) {
        throw new AcisNamedError(String.format("Length too long: %s", len + 0x100000000L));
      }
      // Checked before allocating so that a corrupt length cannot request more bytes than exist.
      if (len > buffer.remaining()) {
        throw new BufferUnderflowException();
      }
      byte[] b = new byte[len];
      buffer.get(b);
      try {
        return new String(b, "ISO-8859-1");
      } catch (UnsupportedEncodingException ex) {
        Debug.error(ex);
      }
    }
    return delegate.readString();
  }

  /**
   * An Enum tag carries a four-byte index that is resolved through finder; a KeywordLast tag
   * carries a short name that is resolved through find. A null result from either throws, naming
   * the enum class.
   */
  @Override
  public <E extends Enum<E>> E readEnum(Class<E> type, Function<String, E> find, Function<Integer, E> finder) throws AcisNamedError, SabException, AcisFormatException {
    if (delegate == null) {
      RecordTag tag = readTag();
      switch (tag) {
        case Enum:
          int index = buffer.getInt();
          E e = finder.apply(index);
          if (e == null) {
            throw new AcisNamedError(String.format("Unexpected enum value %d for enum %s!",
             index, type.getCanonicalName()));
          }
          return e;
        case KeywordLast:
          // 256 bytes is enough for any length a one-byte prefix can hold (at most 255).
          byte[] buf = new byte[256];
          String s = readShortString(buf);
          E f = find.apply(s);
          if (f != null) return f;
          throw new AcisNamedError(String.format("Unexpected enum index %s for enum %s!", s, type.getCanonicalName()));
        case SAT:
          switchToDelegate();
          break;
        default:
          throw new AcisNamedError(String.format("Not an enum: %s", tag));
      }
    }
    return delegate.readEnum(type, find, finder);
  }

  /**
   * The value is carried by the tag itself with no payload; flag is used only when the delegate
   * answers.
   */
  @Override
  public boolean readBoolean(BooleanFormat flag) throws AcisNamedError, SabException, AcisFormatException {
    if (delegate == null) {
      RecordTag tag = readTag();
      switch (tag) {
        case True:
          return true;
        case False:
          return false;
        case SAT:
          switchToDelegate();
          break;
        default:
          throw new AcisNamedError(String.format("Not a boolean: %s", tag));
      }
    }
    return delegate.readBoolean(flag);
  }

  /**
   * A keyword may be split into KeywordPart pieces and closed by one KeywordLast, with the pieces
   * joined by '-'. Example: parts "End", "of", "ACIS" and last "data" give "End-of-ACIS-data",
   * which is turned into null to signal the end of the data.
   */
  @Override
  public String readKeyword() throws AcisNamedError, AcisFormatException {
    if (delegate == null) {
      RecordTag tag = readTag();
      switch (tag) {
        case KeywordLast:
        case KeywordPart:
          StringBuilder sb = new StringBuilder(1024);
          byte[] buf = new byte[256];
          while (tag == RecordTag.KeywordPart) {
            String s = readShortString(buf);
            sb.append(s).append('-');
            tag = readTag();
          }
          if (tag != RecordTag.KeywordLast) {
            throw new AcisNamedError(String.format("Not a keyword: %s", tag));
          }
          String s = readShortString(buf);
          sb.append(s);
          String keyword = sb.toString();
          if (isSubtype && lastKeyword == null) {
            lastKeyword = keyword;
          }
          if ("End-of-ASM-data".equals(keyword) || "End-of-ACIS-data".equals(keyword)) {
            keyword = null;
          }
          return keyword;
        case SAT:
          switchToDelegate();
          return delegate.readKeyword();
        default:
          throw new AcisNamedError(String.format("Not a keyword: %s", tag));
      }
    }
    return delegate.readKeyword();
  }

  /**
   * Reads an unsigned one-byte length and then that many Latin-1 bytes into the caller's buffer.
   * The buffer is reused between calls and must hold at least 256 bytes.
   */
  private String readShortString(byte[] buf) {
    int len = buffer.get();
    if (len < 0) len += 256;
    buffer.get(buf, 0, len);
    try {
      return new String(buf, 0, len, "ISO-8859-1");
    } catch (UnsupportedEncodingException ex) {
      throw new UnsupportedFeatureException("Unsupported charset");
    }
  }

  /**
   * Skips items through the end-of-record marker and then steps back onto it, so that endRecord
   * can still consume it.
   */
  @Override
  public String skipRecord() throws AcisFormatException {
    if (delegate == null) {
      RecordTag tag;
      do {
        tag = readTag();
        tag.skip(buffer);
      } while(tag != RecordTag.EORMarker);
      // The end-of-record marker has no payload, so stepping back one byte lands exactly on its
      // tag byte.
      buffer.position(buffer.position() - 1);
      return "";
    }
    return delegate.skipRecord();
  }

  /**
   * The marker is always taken from the binary buffer, even while a delegate is active. Clearing
   * the delegate afterwards makes the next record start in binary mode again.
   */
  @Override
  public void endRecord() throws AcisFormatException {
    // Reads the next tag to check for EndOfRecord marker
    RecordTag tag = readTag();
    if (tag != RecordTag.EORMarker) {
      throw new AcisFormatException(AcisMessage.UnexpectedLowLevelItem,
       RecordTag.EORMarker.toString(), tag.toString());
    }
    if (delegate != null) delegate = null;
  }

  /**
   * Tracks nesting depth so inner start/end pairs are skipped whole; an end-of-record marker
   * before depth returns to 0 throws. Example: after the opening marker, position 10; inner items
   * fill 10..19; the closing marker at 20 leaves position 21, so length = 21 - 1 - 10 = 10. The
   * parent ends up after the closing marker.
   */
  @Override
  public AcisReader readSubtype() throws AcisNamedError, AcisFormatException {
    RecordTag tag = readTag();
    if (tag != RecordTag.SubtypeStartMarker) {
      throw new AcisNamedError(String.format("Start marker expected, but got %s!", tag));
    }
    int start = buffer.position();
    int level = 1;
    while (level > 0) {
      tag = readTag();
      tag.skip(buffer);
      switch (tag) {
        case SubtypeEndMarker:
          level--;
          break;
        case SubtypeStartMarker:
          level++;
          break;
        case EORMarker:
          throw new AcisNamedError("Subtype end not found in record, nesting level is " + level);
        default:
          break;
      }
    }
    int end = buffer.position();
    // the subtype end marker is one byte long
    int length = end - 1 - start;
    // The child wraps the same backing array, and its positions are absolute array indices, so a
    // child can create nested subtypes of its own.
    return new BinaryReader(ByteBuffer.wrap(buffer.array(), start, length).order(ByteOrder.LITTLE_ENDIAN), this);
  }

  /**
   * Called on a child reader once its fields are read; any unread bytes in the slice throw, with a
   * dump of them in the message.
   */
  @Override
  public void endSubtype() throws AcisException {
    if (!isSubtype) {
      throw new AcisException("endSubTypeRead() called for non-subtype reader!");
    }
    if (buffer.remaining() != 0) {
      String data = dumpNext(Integer.MAX_VALUE);
      throw new AcisFormatException(AcisMessage.SurplusSubPrimitiveData, data);
    }
  }

  @Override
  public int getVersion() {
    return version;
  }


  @Override
  public void recordEntry(int offset, Entry entry) throws SabException {
    handler.record(offset, entry);
  }

  /**
   * The store is shared between a reader and all the subtype readers made from it.
   */
  @Override
  public <T extends AcisObject> T getEntity(int index, Class<T> type) throws SabException {
    return entityStore.getSubEntity(index, type);
  }

  @Override
  public void putEntity(AcisObject e) {
    entityStore.addSubEntity(e);
  }

  /**
   * Consumes the header bytes from the stream, so the caller must reopen or reset the stream to
   * read it from the beginning. An EOFException from the full read is reported as false rather
   * than thrown.
   */
  public static boolean isSabStream(InputStream is) throws IOException {
    byte[] head = new byte[SAB_HEADER.length];
    try {
      IoUtil.readFully(is, head);
      return Arrays.equals(head, SAB_HEADER) || Arrays.equals(head, ASM_HEADER);
    } catch (EOFException ex) {
      return false;
    }
  }

  /**
   * These wrappers serve as RecordTag formatters for dump output.
   */
  static String int64String(byte[] data) {
    return bytesToLongString(data);
  }

  static String intString(byte[] data) {
    return bytesToIntString(data);
  }

  static String latin1String(byte[] data) {
    return decodeLatin1(data);
  }

  /**
   * Stateless codecs shared by several RecordTag constants.
   */
  final static RecordData emptyData = new EmptyRecordData();

  final static RecordData byteLengthData = new ByteLengthData();

  final static RecordData intLengthData = new IntLengthData();
}
