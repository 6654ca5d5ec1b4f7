/*
 * Reads an XRECORD: a byte count that fixes where the tagged data ends, then raw group-code and
 * value entries decoded by readRecordEntry until that end, then, for R2000 and newer, a
 * duplicate-record policy. Handle entries whose target is not known yet become placeholders, which
 * are filled in when the handle is resolved.
 */
package unnamed;

import de.torrino.ac.database.DuplicateRecordPolicy;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.XRecord;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

import java.io.EOFException;

/**
 * Reader for XRECORD objects.
 * These contain a list of tagged data fields.
 */
class XRecordReader extends AbstractDbObjectReader<XRecord> {

  @Override
  protected XRecord createObject(DwgReader drawing) {
    return new XRecord(drawing.getDrawing());
  }

  private static Tag readRecordEntry(final DwgReader drawing) {
    short groupCode = drawing.readRawShort();
    // Group code 5 is always treated as a handle, whatever groupTypeOf returns; every other type
    // reads its own raw value width below.
    TagType type = (groupCode == 5) ? Tag.handleType : Tag.groupTypeOf(groupCode);
    if (type == Tag.stringType) {
      return new StringTag(groupCode, drawing.readRawString());
    }
    else if (type == Tag.floatType || type == Tag.zValType) { // 38 elevation, 39 thickness
      return new FloatTag(groupCode, drawing.readRawDouble());
    }
    else if (type == Tag.booleanType) {
      return new BooleanTag(groupCode, drawing.readRawChar() != 0);
    }
    else if (type == Tag.xValType) {
      return new Point3Value(groupCode, drawing.readRawPoint3D());
    }
    else if (type == Tag.int16Type) {
      return new Int16Group(groupCode, drawing.readRawShort());
    }
    else if (type == Tag.int32Type) {
      return new Int32Group(groupCode, drawing.readRawLong());
    }
    else if (type == Tag.int64Type) {
      return new Int64Group(groupCode, drawing.readRawLongLong());
    }
    else if (type == Tag.int8Type) {
      return new ShortValue(groupCode, (short) drawing.readRawChar());
    }
    else if (type == Tag.handleType) {
      // A handle already known becomes a direct reference; otherwise a placeholder is returned and
      // its reset is registered to run when the handle code resolves.
      final long handleCode = drawing.readRawLongLong();
      ObjectHandle handle = drawing.getHandle(handleCode);
      if (handle != null) {
        return new ReferenceTag(groupCode, handle);
      }
      // have to store a pending reference
      WrappedNamedObject phantom = new WrappedNamedObject(groupCode);
      drawing.addHandleResolver(handleCode, phantom::reset);
      return phantom;
    }
    else if (type == Tag.byteArrType) {
      // The byte array is prefixed by a one-byte raw length.
      byte[] bytes = new byte[drawing.readRawChar()];
      drawing.readBytes(bytes);
      return new ByteArrayTag(groupCode, bytes);
    }
    else {
      // Returning null makes the caller jump to the record end, which drops any entries after the
      // unsupported one.
      Debug.warn("XRECORD with unsupported group code: %0 (type: %1)", groupCode, type);
      return null;
    }
  }

  @Override
  protected void readObjectData(DwgReader drawing, ObjectRecordView view, XRecord record) throws java.io.EOFException {
    // get the record end address
    int countData = drawing.readBitLong();
    // countData is in bytes and positions are in bits; the long cast avoids int overflow. For
    // example, countData 20 puts the end 160 bits past the position after the count.
    BitPosition end = drawing.getPosition().plus(8 * (long) countData);
    while (drawing.getPosition().compareWith(end) < 0) {
      Tag tag = readRecordEntry(drawing);
      if (tag == null) {
        // error on read, skip to end of record
        drawing.setPosition(end);
      }
      else {
        record.addEntry(tag);
      }
    }
    if (drawing.isR2000AndNewer()) {
      record.setApplicability(DuplicateRecordPolicy.fromIndex(drawing.readBitShort(), DuplicateRecordPolicy.NotApplicable));
    }
  }

  @Override
  public String getObjectName() {
    return "XRECORD";
  }

  @Override
  public Integer getClassNumber() {
    return Integer.valueOf(0x4f);
  }

  @Override
  public String getClassName() {
    return "AcDbXrecord";
  }

}
