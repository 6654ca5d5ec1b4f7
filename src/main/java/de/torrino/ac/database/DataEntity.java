/*
 * Keeps the raw DXF groups read for an object as an ordered list of tags and writes them back
 * after the type name and extensions. Each read callback appends one tag per group when
 * shouldRecord allows it. A string group of handle type becomes a reference tag, either at once or
 * through a placeholder that is replaced when the handle resolves later. copyFrom clones the list,
 * and getData exposes it read-only.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

import java.util.Collections;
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

public abstract class DataEntity<T extends DataEntity<T>> extends DbObjectBase<T> {

  /**
   * Stays null until the first tag is added; the order is the read order, which write reproduces.
   */
  protected List<Tag> data;

  protected DataEntity(Document i) {
    super(i);
  }

  @Override
  protected void copyFrom(DbEntity<?> e, CloneSession v) {
    super.copyFrom(e, v);
    DataEntity<?> dataEntity = (DataEntity<?>) e;
    if (dataEntity.data != null) {
      data = cloneList(dataEntity.data, v);
    }
  }

  protected void addData(Tag tag) {
    if (data == null) {
      data = new LinkedList<>();
    }
    data.add(tag);
  }

  @Override
  public boolean readString(short groupCode, String s, ReadContext pars) {
    // Groups the base class consumed are not recorded, except group 100, which is kept even when
    // the base class handled it.
    if (super.readString(groupCode, s, pars) && groupCode != 100) {
      return true;
    }

    if (!shouldRecord(pars)) {
      return true;
    }

    if (Tag.groupTypeOf(groupCode) == Tag.handleType) {
      final Long id = ObjectHandle.parseHandleOrZero(s);
      // An id of zero means the string did not parse as a handle, so it is kept as a plain string.
      if (id != 0L) {
        ObjectHandle h = pars.resolveHandle(id);
        if (h != null) {
          addData(new ReferenceTag(groupCode, h));
        } else {
          // keep a placeholder which is replaced when the handle is resolved
          final int ofs = data == null ? 0 : data.size();
          // The placeholder's index is taken before it is added, so with three tags already stored
          // it lands at index 3, and the callback later overwrites exactly that slot; tags are
          // only ever appended, which keeps the index valid.
          addData(new StringTag(groupCode, ""));
          pars.resolveHandle(id, hh -> {
            final Tag old = data.set(ofs, new ReferenceTag(groupCode, hh));
          });
        }
      } else {
        addData(new StringTag(groupCode, s));
      }
    } else {
      addData(new StringTag(groupCode, s));
    }

    return true;
  }

  @Override
  public boolean readDouble(short groupCode, double value, ReadContext pars) {
    if (shouldRecord(pars)) {
      addData(new FloatTag(groupCode, value));
    }
    return true;
  }

  @Override
  public boolean readShort(short groupCode, short value, ReadContext pars) {
    if (shouldRecord(pars)) {
      addData(Tag.create(groupCode, value));
    }
    return true;
  }

  @Override
  public boolean readInt(short groupCode, int value, ReadContext pars) {
    if (shouldRecord(pars)) {
      addData(new Int32Group(groupCode, value));
    }
    return true;
  }

  @Override
  public boolean readBytes(short groupCode, byte[] value, ReadContext pars) {
    if (shouldRecord(pars)) {
      addData(new ByteArrayTag(groupCode, value));
    }
    return true;
  }

  /**
   * The default records every group; subclasses narrow this.
   */
  protected boolean shouldRecord(ReadContext pars) {
    return true;
  }

  @Override
  public boolean readContents(ReadContext pars) {
    return super.readContents(pars);
  }

  @Override
  public void write(DxfWriter writer) {
    // Output order is the begin marker, group 0 with the type name, the extensions, then every
    // recorded tag in read order.
    writer.beginObject(this);
    writer.write(0, getTypeName());
    writeExtensions(writer);

    if (data != null) {
      for (Tag dataTag : data) {
        writer.writeTag(dataTag);
      }
    }
  }

  public List<Tag> getData() {
    // Returns null rather than an empty list when nothing was recorded.
    return data != null ? Collections.unmodifiableList(data) : null;
  }
}
