package de.torrino.acis;

import java.nio.ByteBuffer;

import unnamed.Copier;

public enum RecordTag {
  Undefined     (null, null) /*  0: Undefined */,
  Byte          (new FixedSizeData(1), bytes -> String.format("%02X", bytes[0] & 255)) /*  1: int8 */,
  Char          (new FixedSizeData(1), bytes -> Character.toString((char) bytes[0])) /*  2: 0x02: char */,
  Short         (new FixedSizeData(2), bytes -> java.lang.Short.toString((short) ((bytes[1] << 8) | (bytes[0] & 0xff)))) /*  3: 0x03: int16 */,
  Long          (new FixedSizeData(4), BinaryReader::intString) /*  4: int32 */,
  Float         (new FixedSizeData(4), bytes -> java.lang.Float.toString(java.lang.Float.intBitsToFloat(BinaryReader.bytesToInt(bytes)))) /*  5: 32-bit float */,
  Double        (new FixedSizeData(8), bytes -> BinaryReader.bytesToDoubleString(bytes, 0)) /*  6: 0x06: 64-bit double */,
  ShortCharString(BinaryReader.byteLengthData, BinaryReader::latin1String) /*  7: 0x07: byte string, 1 byte length */,
  CharString    (new ShortLengthData(), BinaryReader::latin1String) /*  8: 0x08: byte string, 2 byte length */,
  LongCharString(BinaryReader.intLengthData, BinaryReader::latin1String) /*  9: 0x09: byte string, 4 byte length */,
  True          (BinaryReader.emptyData, bytes -> "true") /* 10: 0x0A: boolean true */,
  False         (BinaryReader.emptyData, bytes -> "false") /* 11: 0x0B: boolean false */,
  Reference     (new FixedSizeData(4), BinaryReader::intString) /* 12: 0x0C */,
  KeywordLast   (BinaryReader.byteLengthData, BinaryReader::latin1String) /* 13: 0x0D, last keyword part, 1 byte length */,
  KeywordPart   (BinaryReader.byteLengthData, BinaryReader::latin1String) /* 14: 0x0E, keyword part followed by "-", 1 byte length */,
  SubtypeStartMarker(BinaryReader.emptyData, bytes -> "<SUB_START>") /* 15: 0x0F */,
  SubtypeEndMarker(BinaryReader.emptyData, bytes -> "<SUB_END>") /* 16: 0x10 */,
  EORMarker     (BinaryReader.emptyData, bytes -> "<EOR>\n") /* 17: 0x11 End of record marker */,
  SAT           (BinaryReader.intLengthData, BinaryReader::latin1String) /* 18: 0x12, embedded SAT text */,
  Position      (new FixedSizeData(24), bytes -> String.format("%s, %s, %s",
   BinaryReader.bytesToDoubleString(bytes, 0), BinaryReader.bytesToDoubleString(bytes, 8), BinaryReader.bytesToDoubleString(bytes, 16)
  )) /* 19 0x13 */,
  Vector        (new FixedSizeData(24), bytes -> String.format("%s, %s, %s",
   BinaryReader.bytesToDoubleString(bytes, 0), BinaryReader.bytesToDoubleString(bytes, 8), BinaryReader.bytesToDoubleString(bytes, 16)
  )) /* 20 0x14 */,
  Enum          (new FixedSizeData(4), BinaryReader::intString) /* 21 0x15 */,
  Unknown22     (new UnsupportedData(), bytes -> {throw new UnsupportedFeatureException("Unsupported tag 22");}) /* 22 0x16 */,
  Int64         (new FixedSizeData(8), BinaryReader::int64String) /* 23 0x17 */;

  final RecordData codec;

  final Copier<String, byte[]> formatter;

  RecordTag(RecordData codec, Copier<String, byte[]> formatter) {
    this.codec = codec;
    this.formatter = formatter;
  }

  void skip(ByteBuffer buffer) throws AcisFormatException {
    if (codec == null) {
      throw new AcisFormatException(AcisMessage.UnsupportedLowLevelItem, "Tag 0");
    }
    codec.skip(buffer);
  }

  static final RecordTag[] VALUES = values();
}
