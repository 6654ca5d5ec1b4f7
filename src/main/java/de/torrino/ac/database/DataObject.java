/*
 * Records the raw DXF groups of an entity, but only when the read mode is ReadForWriting. Each
 * callback first appends the group as a tag, then passes it to the base class, so normal parsing
 * still happens on every read. Handle strings are stored as string tags and swapped for reference
 * tags once the handle resolves. write emits the recorded tags and nothing else.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.ReadMode;

import java.util.LinkedList;
import java.util.List;

import unnamed.ByteArrayTag;
import unnamed.DxfWriter;
import unnamed.FloatTag;
import unnamed.Int32Group;
import unnamed.ReadContext;
import unnamed.ReferenceTag;
import unnamed.StringTag;
import unnamed.Tag;

public abstract class DataObject<T extends DataObject<T>> extends EntityBase<T> {

  private List<Tag> data;

  protected DataObject(Document i) {
    super(i);
  }

  @Override
  protected void copyFrom(DbEntity<?> e, CloneSession v) {
    super.copyFrom(e, v);

    // Cast is raw; copyFrom must only be given another DataObject.
    final DataObject t = (DataObject) e;
    if (t.data != null) {
      data = cloneList(t.data, v);
    }
  }

  protected void addData(Tag tag) {
    if (data == null) {
      data = new LinkedList<>();
    }
    this.data.add(tag);
  }

  @Override
  public boolean readString(short groupCode, String s, ReadContext pars) {
    if (pars.getReadMode() == ReadMode.ReadForWriting) {
      addData(new StringTag(groupCode, s));

      // The tag was just appended, so its index is size minus one.
      final int ofs = data.size() - 1;

      // Set up indicated reference
      if (Tag.groupTypeOf(groupCode) == Tag.handleType) {
        final long id = ObjectHandle.parseHandleOrZero(s);
        // A zero id is not a handle and stays a plain string tag; otherwise the callback replaces
        // the string tag at ofs with a reference tag.
        if (id != 0) {
          pars.resolveHandle(id, h ->
              data.set(ofs, new ReferenceTag(groupCode, h)));
        }
      }
    }

    // The group still reaches the base class whether or not it was recorded.
    return super.readString(groupCode, s, pars);
  }

  @Override
  public boolean readDouble(short groupCode, double value, ReadContext pars) {
    if (pars.getReadMode() == ReadMode.ReadForWriting) {
      addData(new FloatTag(groupCode, value));
    }

    return super.readDouble(groupCode, value, pars);
  }

  @Override
  public boolean readShort(short groupCode, short value, ReadContext pars) {
    if (pars.getReadMode() == ReadMode.ReadForWriting) {
      addData(Tag.create(groupCode, value));
    }

    return super.readShort(groupCode, value, pars);
  }

  @Override
  public boolean readInt(short groupCode, int value, ReadContext pars) {
    if (pars.getReadMode() == ReadMode.ReadForWriting) {
      addData(new Int32Group(groupCode, value));
    }

    return super.readInt(groupCode, value, pars);
  }

  @Override
  public boolean readBytes(short groupCode, byte[] value, ReadContext pars) {
    if (pars.getReadMode() == ReadMode.ReadForWriting) {
      addData(new ByteArrayTag(groupCode, value));
    }

    return super.readBytes(groupCode, value, pars);
  }

  @Override
  public void write(DxfWriter writer) {
    // When nothing was recorded, write outputs nothing at all, not even the begin marker or type
    // name.
    if (data != null) {
      writer.beginObject(this);
      writer.write(0, getDxfName());

      for (Tag dataTag : data) {
        writer.writeTag(dataTag);
      }
    }
  }
}
