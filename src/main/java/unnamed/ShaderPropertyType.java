package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * All possible property types and their codes in property records.
 */
enum ShaderPropertyType {
  /** Integer */
  Integer(-1),

  /** Double */
  Double(-2),

  /** Color */
  Color(-4),

  /** {@link Point3} coordinates */
  Coordinates(-5),

  /** Boolean */
  Boolean(-6);

  /**
   * Stored code written to and read from property records.
   */
  private final int code;

  /**
   * Cached once because values() returns a new array on each call.
   */
  private static final ShaderPropertyType[] VALUES = values();
  /**
   * Reverse lookup from stored code to type, filled once in the static block.
   */
  private static final Map<Integer, ShaderPropertyType> BY_CODE = new HashMap<>();

  static {
    for (ShaderPropertyType type: VALUES) {
      BY_CODE.put(type.code, type);
    }
  }

  ShaderPropertyType(int code) {
    this.code = code;
  }

  /**
   * Read the property type code from the input.
   *
   * @param in input stream to read
   * @return next type read from the stream.
   * @throws de.torrino.acis.AcisException if the type is not recognized.
   */
  public static ShaderPropertyType read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    // Any code not listed in this enum ends up as an exception below.
    final int code = in.readInt();
    final ShaderPropertyType value = BY_CODE.get(code);
    if (value == null) {
      throw new de.torrino.acis.AcisException("Unsupported shader property storage type: " + code);
    }
    return value;
  }

  public void write(de.torrino.acis.AcisWriter out) {
    out.writeInt(code);
  }
}
