package unnamed;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentException;
import de.torrino.drawing.EedException;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.util.debug.Debug;

/**
 * A group code tag: a group code together with its value.
 * Also provides the group types for all known group codes.
 */
public abstract class Tag {
  /** A group code formatter for short uses. */
  public static final Copier<String, Tag> shortFormatter =
      new Copier<String, Tag>() {
        @Override
        public String apply(Tag nextGroup) {
          // The code is right-aligned in four characters, e.g. code 10 with value 1.5 gives "  10:
          // 1.5". A null value throws.
          return String.format("%4d: %s",
              nextGroup.getCode(),
              nextGroup.getStringValue());
        }
      };

  /** A group code formatter with code and value on separate lines. */
  public static final Copier<String, Tag> longFormatter =
      new Copier<String, Tag>() {
        @Override
        public String apply(Tag nextGroup) {
          // The code is right-aligned in three characters, with the value on the next line, e.g. "
          // 0\nLINE".
          return String.format("%3d\n%s",
              nextGroup.getCode(),
              nextGroup.getStringValue());
        }
      };


  /** The comment type. */
  public static final TagType commentType = new CommentType("COMMENT");
  public static final TagType unknownType = new UnknownType("UNKNOWN");

  public static final TagType stringType = new TextType("STRING");
  /** Handles. See {@link de.torrino.ac.database.ObjectHandle}. */
  public static final TagType handleType = new TextType("HANDLE");
  public static final TagType lineType = new TextType("LTYPE");

  /** An entity */
  @Deprecated
  public static final TagType entityType = new KeywordType("ENTITY");

  /** A keyword (entity, header variable like $INSBASE) */
  public static final TagType keywordType = new KeywordType("KEYWORD");
  public static final TagType classType = new TextType("CLASS");

  public static final TagType int16Type = new Int16Type("INT16");
  public static final TagType floatType = new FloatType("FLOAT");
  public static final TagType xValType = new FloatType("XVAL");
  public static final TagType yValType = new FloatType("YVAL");
  // Currently no difference between zval and floattype
  public static final TagType zValType = new FloatType("ZVAL");
  public static final TagType byteArrType = new ByteArrayType("BYTEARR");
  public static final TagType int8Type = new Int8Type("INT8");
  public static final TagType int32Type = new Int32Type("INT32");
  public static final TagType int64Type = new Int64Type("INT64");
  public static final TagType booleanType = new BooleanType("BOOLEAN");

  /**
   * The group types of the group codes 0 to 489, indexed by group code.
   * The extended types cover the group codes 1000 to 1079.
   */
  public final static TagType[] groupTypes = {
      keywordType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, // 0 - 9
      xValType, xValType, xValType, xValType, xValType, xValType, xValType, xValType, xValType, xValType, // 10 - 19
      yValType, yValType, yValType, yValType, yValType, yValType, yValType, yValType, yValType, yValType, // 20 - 29
      zValType, zValType, zValType, zValType, zValType, zValType, zValType, zValType, zValType, zValType, // 30 - 39
      floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, // 40 - 49
      floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, // 50 - 59
      int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, // 60 - 69
      int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, // 70 - 79
      unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, // 80 - 89
      int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, // 90 - 99
      classType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, // 100 - 109
      xValType, xValType, xValType, xValType, xValType, xValType, xValType, xValType, xValType, xValType, // 110 - 119
      yValType, yValType, yValType, yValType, yValType, yValType, yValType, yValType, yValType, yValType, // 120 - 129
      zValType, zValType, zValType, zValType, zValType, zValType, zValType, zValType, zValType, zValType, // 130 - 139
      floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, // 140 - 149
      unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, // 150 - 159
      int64Type, int64Type, int64Type, int64Type, int64Type, int64Type, int64Type, int64Type, int64Type, int64Type, // 160 - 169
      int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, // 170 - 179
      unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, // 180 - 189
      unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, // 190 - 199
      unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, // 200 - 209
      xValType, xValType, xValType, xValType, xValType, xValType, xValType, xValType, xValType, xValType, // 210 - 219
      yValType, yValType, yValType, yValType, yValType, yValType, yValType, yValType, yValType, yValType, // 220 - 229
      zValType, zValType, zValType, zValType, zValType, zValType, zValType, zValType, zValType, zValType, // 230 - 239
      unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, // 240 - 249
      unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, // 250 - 259
      unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, unknownType, // 260 - 269
      int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, // 270 - 279
      int8Type, int8Type, int8Type, int8Type, int8Type, int8Type, int8Type, int8Type, int8Type, int8Type, // 280 - 289
      booleanType, booleanType, booleanType, booleanType, booleanType, booleanType, booleanType, booleanType, booleanType, booleanType, // 290 - 299
      stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, // 300 - 309
      byteArrType, byteArrType, byteArrType, byteArrType, byteArrType, byteArrType, byteArrType, byteArrType, byteArrType, byteArrType, // 310 - 319
      handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, // 320 - 329
      handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, // 330 - 339
      handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, // 340 - 349
      handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, // 350 - 359
      handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, // 360 - 369
      int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, // 370 - 379
      int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, // 380 - 389
      handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, // 390 - 399
      int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, int16Type, // 400 - 409
      stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, // 410 - 419
      int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, // 420 - 429
      stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, // 430 - 439
      int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, // 440 - 449
      int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, int32Type, // 450 - 459
      floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, floatType, // 460 - 469
      stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, stringType, // 470 - 479
      handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType, handleType}, // 480 - 489
  extendedTypes = {
      // EED group codes. From 1000 to 1079.
      stringType,   //1000
      stringType,   //1001 = group name
      stringType,   //1002 = control string ('{' or '}')
      stringType,   //1003
      byteArrType,  //1004 = binary data
      stringType,   //1005 = database object handle
      stringType,   //1006
      stringType,   //1007
      stringType,   //1008
      stringType,   //1009
      xValType,     //1010 Point X coordinates
      xValType,     //1011
      xValType,     //1012
      xValType,     //1013
      xValType,     //1014
      xValType,     //1015
      xValType,     //1016
      xValType,     //1017
      xValType,     //1018
      xValType,     //1019
      yValType,     //1020 Point Y coordinates
      yValType,     //1021
      yValType,     //1022
      yValType,     //1023
      yValType,     //1024
      yValType,     //1025
      yValType,     //1026
      yValType,     //1027
      yValType,     //1028
      yValType,     //1029
      zValType,     //1030 Point Z coordinates
      zValType,     //1031
      zValType,     //1032
      zValType,     //1033
      zValType,     //1034
      zValType,     //1035
      zValType,     //1036
      zValType,     //1037
      zValType,     //1038
      zValType,     //1039
      floatType,    //1040 Floating point values.
      floatType,    //1041
      floatType,    //1042
      floatType,    //1043
      floatType,    //1044
      floatType,    //1045
      floatType,    //1046
      floatType,    //1047
      floatType,    //1048
      floatType,    //1049
      floatType,    //1050
      floatType,    //1051
      floatType,    //1052
      floatType,    //1053
      floatType,    //1054
      floatType,    //1055
      floatType,    //1056
      floatType,    //1057
      floatType,    //1058
      floatType,    //1059
      int16Type,    //1060 16 bit values.
      int16Type,    //1061
      int16Type,    //1062
      int16Type,    //1063
      int16Type,    //1064
      int16Type,    //1065
      int16Type,    //1066
      int16Type,    //1067
      int16Type,    //1068
      int16Type,    //1069
      int16Type,    //1070
      int32Type,    //1071 32 bit value.
      unknownType,  //1072
      unknownType,  //1073
      unknownType,  //1074
      unknownType,  //1075
      unknownType,  //1076
      unknownType,  //1077
      unknownType,  //1078
      unknownType}; //1079

  /** The group code of this group. */
  private final short groupCode;

  /**
   * Creates a new group code tag with the given code,
   * and an <b>undefined</b> value.
   *
   * @param groupCode the given code.
   */
  protected Tag(short groupCode) {
    // The value is kept by the subclass; this class only stores the code.
    this.groupCode = groupCode;
  }

  // Members for data access following
  public short getCode() {
    return groupCode;
  }

  /**
   * Returns the value of this group code.
   *
   * @return The value of this group code.
   */
  public abstract Object getValue();


  public Object getNonNullValue() {
    // Every typed getter goes through here, so a null value always throws
    // IllegalArgumentException.
    Object tmp = getValue();
    if (tmp == null) {
      throw new IllegalArgumentException("Value from null!");
    }
    return tmp;
  }


  public double getDouble() {
    // A value that is not a Double throws ClassCastException, which TagElement reports as a type
    // mismatch.
    return ((Double) getNonNullValue()).doubleValue();
  }

  public boolean getBoolean() {
    Object tmp = getNonNullValue();
    // A Boolean is used directly. Any other Number is true when nonzero, e.g. Short 2 gives true
    // and 0 gives false.
    if (tmp instanceof Boolean) {
      return (Boolean) tmp;
    }
    // A value that is not a Number throws ClassCastException.
    return ((Number) tmp).intValue() != 0;
  }


  /**
   * Returns the value being a short, contained in this tag.
   *
   * @return the value being a short, contained in this tag.
   * @throws ClassCastException if the value cannot be returned that way.
   */
  public short getShort() {
    // Only a boxed Short passes. Other Number types throw ClassCastException rather than being
    // converted.
    return ((Short) getNonNullValue()).shortValue();
  }



  public int getInt() {
    // Only a boxed Integer passes. A Short or a Long throws ClassCastException.
    return ((Integer) getNonNullValue()).intValue();
  }


  /**
   * Returns the value being a long.
   * For handle group codes the handle is parsed from the string value.
   *
   * @return the value being a long, contained in this Tag.
   * @throws ClassCastException if the value cannot be returned that way.
   */
  public long getLong() {
    // Handle-type codes 320–369, 390–399 and 480–489 parse their text form. Code 1005 maps to
    // stringType, so it takes the cast path.
    if (groupTypeOf(groupCode)==handleType) {
      // Handles are parsed from their string form
      return ObjectHandle.parseHandleOrZero(getStringValue());
    }

    return ((Long)getNonNullValue()).longValue();
  }


  public String getString() {
    return getStringValue();
  }

  /**
   * Returns the value being a byte array, contained in this tag.
   */
  public byte[] getBytes() {
    // ByteArrayTag overrides this so callers get a copy of its bytes.
    return ((ByteArrayValue)getNonNullValue()).getBytes();
  }

  /**
   * Returns the object handle referenced by this tag.
   *
   * @param inDocument document in which the handle is resolved
   * @return the referenced handle, or {@code null} if there is none
   */
  public ObjectHandle asReference(Document inDocument) {
    Object tmp = getValue();
    // No value means no reference. This tag returns null instead of throwing.
    if (tmp == null) {
      return null;
    }
    if (tmp instanceof ObjectHandle) {
      ObjectHandle refObject = (ObjectHandle) tmp;
      // The handle is attached to the given document before it is returned.
      refObject.getOwner().checkDocument(inDocument);
      return refObject;
    } else {
      // Any other value is parsed as handle text. A parsed 0 means no reference.
      long ref = ObjectHandle.parseHandleOrZero(tmp.toString());
      if (ref == 0) {
        return null;
      }
      // This is a handle, find the appropriate handle
      return inDocument.findHandle(ref);
    }
  }


  public String getStringValue() {
    // This is the value's own toString, so the text follows the value's type.
    return getNonNullValue().toString();
  }


  public TagType getGroupType() {
    return groupTypeOf(groupCode);
  }

  /**
   * Returns a group type for the given code:
   * <ul>
   *   <li>Group type constant from {@link #groupTypes}
   *       (codes below 999 beyond that array use their value modulo 100).</li>
   *   <li>The comment type for 999.</li>
   *   <li>Group type constant from {@link #extendedTypes} for 1000 and up.</li>
   *   <li>Otherwise the unknown type.</li>
   * </ul>
   *
   * @param code The group code.
   * @return the according group code object.
   */
  public static TagType groupTypeOf(short code) {
    // Negative codes fall through to the unknown type.
    if (code>=0) {
      if (code<groupTypes.length) {
        // groupTypes holds one entry per code from 0 to 489, ten per source row. Adding or
        // removing one entry moves every later code.
        return groupTypes[code];
      } else if (code<999) {
        // Codes 490–998 wrap around modulo 100, e.g. 512 uses entry 12 (xValType) and logs a
        // warning.
        Debug.warn("Strange group number: "+code);
        return groupTypes[code % 100];
      } else if (code==999) {
        return commentType;
      } else if (code<1000+extendedTypes.length) {
        // The check avoids formatting a trace message on every EED lookup.
        if (Debug.isTraceEnabled()) {
          Debug.trace("EED: %0", code);
        }
        // Codes 1000–1079 are looked up at code − 1000, e.g. 1071 gives index 71, int32Type. Codes
        // from 1080 up are unknown.
        return extendedTypes[code-1000];
      }
    }
    // Otherwise it must be a completely broken thing.
    return unknownType;
  }

  /** Does the tag match at the given position? */
  public boolean matches(ReadContext contextTag, ContentHandler contentHandler) {
    // Matching is decided by the group type, not by the tag subclass.
    return getGroupType().write(this, contextTag, contentHandler);
  }

  public abstract void write(GroupWriter writer);

  /**
   * Creates a group code tag from this, but with the given code.
   * Returns {@code this} if the code is equal to this code.
   *
   * @param code The requested code.
   * @return A matching tag.
   * @throws EedException if the code is not allowed for this tag.
   */
  public abstract Tag withCode(short code) throws EedException;



  /**
   * Creates a simple one-line string representation of this tag.
   *
   * @return a simple string representation of this tag.
   */
  @Override
  public String toString() {
    // For example, code 70 with value 1 gives "70:1". A null value throws.
    return String.format("%d:%s", groupCode, getStringValue());
  }


  public static Tag create(short groupCode, short value) {
    // Check that this is a simple integer data type
    switch (groupTypeOf(groupCode).getDataType()) {
      case 3:
        return new Int16Group(groupCode, value);

      case 8:
        // Any nonzero value is true, e.g. 5 gives true and 0 gives false.
        return new BooleanTag(groupCode, value!=0);

      case 9:
        return new ShortValue(groupCode, value);

      default:
        throw new DocumentException("err!GroupCode", Short.valueOf(groupCode), "INT8/INT16/BOOLEAN");
    }
  }

  /**
   * Tags are equal if their group codes and values are equal.
   */
  @Override
  public boolean equals(Object inOther) {
    // Tags with different codes are never equal, even if their values are equal.
    if (!(inOther instanceof Tag))
      return false;

    Tag tmp = (Tag) inOther;
    if (groupCode != tmp.getCode())
      return false;
    // Two null values count as equal.
    Object value = getValue();
    if (value != null)
      return value.equals(tmp.getValue());
    return tmp.getValue() == null;
  }

  @Override
  public final int hashCode() {
    // For example, code 10 with a null value hashes to 310, that is 31 × 10 + 0. The method is
    // final, so subclasses cannot change it.
    int result = groupCode;
    Object value = getValue();
    result = 31 * result + (value != null ? value.hashCode() : 0);
    return result;
  }
}
