/*
 * Captures the tags of an embedded object during reading so they can be written back unchanged.
 * Every read callback returns true; unless the collector was built for viewing, it also appends a
 * typed tag to a list in arrival order. write replays that list after the embedded marker when the
 * target version supports embedded objects. Nested embedded objects are handed to the entity given
 * at construction.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ReadMode;
import de.torrino.util.debug.Debug;

import java.util.LinkedList;
import java.util.List;

import unnamed.ByteArrayTag;
import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.FloatTag;
import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Int64Group;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Tag;

/**
 * A record reader that records all read(able) tags in a list so it can be written again.
 */
public class EmbeddedObjectCollector implements SettingsBuilder, ContextBase
{
  /** Logical representation of all tags we could parse from the embedded object. */
  private final List<Tag> records;
  /** Some DbEntity that is used to parse sub-records. */
  private final DbEntity<?> contextFactory;

  /**
   * Creates a new {@link EmbeddedObjectCollector}.
   *
   * @param readMode the reading mode
   * @param contextFactory some entity that helps parsing sub-records
   */
  public EmbeddedObjectCollector(ReadMode readMode, DbEntity<?> contextFactory)
  {
    // In ReadForViewing mode records stays null, so tags are dropped and a later write only logs
    // an error.
    this.records = readMode == ReadMode.ReadForViewing ? null : new LinkedList<>();
    this.contextFactory = contextFactory;
  }

  @Override
  public boolean readDouble(short groupId, double value, ReadContext context)
  {
    if (records != null) {
      records.add(new FloatTag(groupId, value));
    }
    // Always true, so the reader treats the tag as consumed even when it is not kept.
    return true;
  }

  @Override
  public boolean readShort(short groupId, short value, ReadContext context)
  {
    if (records != null) {
      records.add(new Int16Group(groupId, value));
    }
    return true;
  }

  @Override
  public boolean readInt(short groupId, int value, ReadContext context)
  {
    if (records != null) {
      records.add(new Int32Group(groupId, value));
    }
    return true;
  }

  @Override
  public boolean readLong(short groupId, long value, ReadContext context)
  {
    if (records != null) {
      records.add(new Int64Group(groupId, value));
    }
    return true;
  }

  @Override
  public boolean readString(short groupId, String value, ReadContext context)
  {
    if (records != null) {
      records.add(new StringTag(groupId, value));
    }
    return true;
  }

  @Override
  public boolean readBytes(short groupId, byte[] value, ReadContext context)
  {
    if (records != null) {
      records.add(new ByteArrayTag(groupId, value));
    }
    return true;
  }

  @Override
  public boolean readContents(ReadContext context)
  {
    // Nothing is left to finish after reading; the collected tags are used as they are.
    return true;
  }

  @Override
  public void write(DxfWriter p)
  {
    if (records == null) {
      Debug.error("Writing embedded object not read due to read state!");
    } else if (p.getVersion().isAtLeast(DocumentVersion.MIN_EMBEDDED_OBJECT_VERSION)) {
      p.writeTag(DrawingObject.EMBEDDED_MARKER);
      for (Tag record : records) {
        p.writeTag(record);
      }
    } else {
      Debug.warn("Embedded objects cannot be written to %0!", p.getVersion());
    }
  }

  /** {@inheritDoc} */
  @Override
  public SettingsBuilder addEmbeddedObject(ReadContext context)
  {
    // Nested objects are parsed by the factory entity and are not collected into this list.
    return contextFactory.addEmbeddedObject(context);
  }
}
