/*
 * Wraps the numeric handle of one database object together with that object. The value starts at
 * 0, and setValue attaches the owner to the model on the first change or moves its position on
 * later changes. parseHex and parseHandleOrZero turn DXF hexadecimal text into values, and
 * toHexString turns them back. compareValues defines the order used by compareTo, so handles can
 * sit in sorted sets such as the reactor set in DbEntity. getObject resolves the owner to a
 * requested type through castTo.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.ModelAccessor;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Comparator;

/**
 * The handle of an object.
 */
public final class ObjectHandle implements Comparable
{
  /** A Comparator for handles specified by their long value. */
  public static final Comparator<Long> COMPARATOR = (h1, h2) -> compareValues(h1.longValue(), h2.longValue());

  /**
   * Negative values, those with the top bit set, sort before 0, and 0 sorts before positive
   * values, with the usual order inside each sign: compareValues(-1, 5) is -1 and compareValues(0,
   * 3) is -1.
   */
  public static int compareValues(long l1, long l2) {
    if (l1 == l2) {
      return 0;
    }
    if (l1 < 0) {
      if (l2 < 0) {
        return Long.compare(l1, l2);
      } else {
        return -1;
      }
    } else {
      if (l2 > 0) {
        return Long.compare(l1, l2);
      } else {
        return 1;
      }
    }
  }

  private static final char[] HEX_DIGITS = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };
  private long value;

  private final DbEntity<?> owner;

  ObjectHandle(DbEntity<?> owner) {
    this.owner = owner;
  }

  public long getValue() {
    return value;
  }

  void setValue(long value) {
    setValue(value, false);
  }

  void setValue(long value, boolean isPrivate) {
    // Assigning the same value again does nothing, so neither attachElement nor setPosition runs
    // twice.
    if (value == this.value) {
      return;
    }
    // A value of 0 means no handle yet, so the first assignment attaches the owner, while later
    // changes pass the old value to setPosition instead.
    if (this.value == 0) {
      this.value = value;
      ModelAccessor.DEFAULT.attachElement(getOwner());
    } else {
      long oldValue = this.value;
      this.value = value;
      ModelAccessor.DEFAULT.setPosition(owner.getDocument(), oldValue, isPrivate);
    }
  }

  public DbEntity<?> getOwner() {
    return owner;
  }

  public Document getDatabase() {
    return owner.getDocument();
  }

  public <T extends DbEntity<?>> T getObject(Class<T> type) {
    return getObject(type, ProxyOption.LOOKUP);
  }

  public <T extends DbEntity<?>> T getObject(Class<T> type, FlagSet<ProxyOption> options) {
    // The handle has no type of its own, so the lookup is a cast of the owner, and unless options
    // contain AllowFailure a mismatch is reported before null is returned.
    return owner.castTo(type, options);
  }

  public static <T extends DbEntity<?>> T resolve(ObjectHandle handle, Class<T> type) {
    return resolve(handle, type, ProxyOption.LOOKUP);
  }

  public static <T extends DbEntity<?>> T resolve(ObjectHandle handle, Class<T> type, FlagSet<ProxyOption> options) {
    return handle == null ? null : handle.getObject(type, options);
  }

  public int compareToHandle(ObjectHandle o) {
    return COMPARATOR.compare(getValue(), o.getValue());
  }

  @Override
  public String toString() {
    return toHexString(value);
  }

  public static String toHexString(final long value) {
    if (value == 0) {
      return "0";
    }
    // Sixteen chars hold any long, and the unsigned shift also ends the loop for negative values;
    // 42 gives 'A' and then '2', so the result is "2A".
    char[] chunk = new char[16];
    int charPos = chunk.length;
    long v = value;
    do {
      chunk[--charPos] = HEX_DIGITS[(int)v & 0xf];
      v = v >>> 4;
    } while(v != 0);
    return new String(chunk, charPos, chunk.length - charPos);
  }

  /**
   * Parses an <em>AutoCAD</em> handle.
   *
   * @param value hexadecimal string
   *
   * @return <em>AutoCAD</em> handle value, or {@code 0} if value is invalid.
   */
  public static long parseHandleOrZero(String value)
  {
    if (value == null) {
      return 0;
    }
    try {
      // Malformed text is logged and read as 0, the value that callers such as DbEntity.readString
      // skip as no handle.
      return parseHex(value);
    } catch (NumberFormatException e) {
      Debug.error(e);
      return 0;
    }
  }

  /**
   * Parses an hexadecimal string. Leading or trailing whitespace is allowed.
   *
   * @param value hexadecimal string
   *
   * @return parsed result
   */
  public static long parseHex(String value)
  {
    long result = 0;
    int l = 0;
    StringCharacterIterator i = new StringCharacterIterator(value.trim());
    for (char c = i.first(); c != CharacterIterator.DONE; c = i.next()) {
      // More than 16 hex digits would not fit in a long, so such text is rejected.
      if (++l > 16) {
        throw new NumberFormatException(String.format("Not a handle value: \"%s\"", value));
      }
      // Each digit first shifts the result one nibble left: "1F" gives 1, then 16 | 15 = 31.
      result <<= 4;
      switch (c) {
        case '0': break;
        case '1': result |= 1; break;
        case '2': result |= 2; break;
        case '3': result |= 3; break;
        case '4': result |= 4; break;
        case '5': result |= 5; break;
        case '6': result |= 6; break;
        case '7': result |= 7; break;
        case '8': result |= 8; break;
        case '9': result |= 9; break;
        case 'a': case 'A': result |= 10; break;
        case 'b': case 'B': result |= 11; break;
        case 'c': case 'C': result |= 12; break;
        case 'd': case 'D': result |= 13; break;
        case 'e': case 'E': result |= 14; break;
        case 'f': case 'F': result |= 15; break;
        default: throw new NumberFormatException(String.format("Not a handle value: \"%s\"", value));
      }
    }
    return result;
  }

  @Override
  public int compareTo(Object o) {
    return compareToHandle((ObjectHandle)o);
  }
}
