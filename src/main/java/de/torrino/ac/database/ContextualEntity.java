/*
 * Routes each group code read for a context data object either to the object itself or to its
 * annotation-scale context data. Every read method applies the same rule: codes 999 and above, and
 * code 101 for strings, go to the superclass. Any other code goes to the context data when it
 * reports the current read context as recognized, and otherwise to the superclass. The field is
 * cast to the raw AnnotScaleObjectContextData type, so it must hold that type. Capability,
 * version, importance and privacy answers are fixed for every subclass.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.ContextData;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Base of context data objects which hand data recognized by their context data
 * over to it.
 */
public abstract class ContextualEntity<T extends ContextualEntity<T, D>, D extends ContextData<D>> // NOPMD
        extends ContextDataObject<T, D>
{
  ContextualEntity(Document document, // NOPMD, used from instances
                   AnnotScaleObjectContextData<D> contextData)
  {
    super(document, contextData);
  }

  @Override
  protected void copyFrom(DbEntity source, CloneSession session)
  {
    super.copyFrom(source, session);
  }

  @Override
  public boolean readString(final short groupId, final String value, ReadContext context)
  {
    // Code 101 stays with the object even under a recognized context. For example, code 40 under a
    // recognized context goes to the context data, while code 1000 never does.
    if (groupId == 101 || groupId >= 999) {
      return super.readString(groupId, value, context);
    } else if (((AnnotScaleObjectContextData) contextData).isRecognized(context)) {
      return ((AnnotScaleObjectContextData) contextData).readString(groupId, value, context);
    } else {
      return super.readString(groupId, value, context);
    }
  }

  @Override
  public boolean readShort(final short groupId, final short value, ReadContext context)
  {
    if (groupId >= 999) {
      return super.readShort(groupId, value, context);
    } else if (((AnnotScaleObjectContextData) contextData).isRecognized(context)) {
      return ((AnnotScaleObjectContextData) contextData).readShort(groupId, value, context);
    } else {
      return super.readShort(groupId, value, context);
    }
  }

  @Override
  public boolean readDouble(final short groupId, final double value, ReadContext context)
  {
    if (groupId >= 999) {
      return super.readDouble(groupId, value, context);
    } else if (((AnnotScaleObjectContextData) contextData).isRecognized(context)) {
      return ((AnnotScaleObjectContextData) contextData).readDouble(groupId, value, context);
    } else {
      return super.readDouble(groupId, value, context);
    }
  }

  @Override
  public boolean readInt(final short groupId, final int value, ReadContext context)
  {
    if (groupId >= 999) {
      return super.readInt(groupId, value, context);
    } else if (((AnnotScaleObjectContextData) contextData).isRecognized(context)) {
      return ((AnnotScaleObjectContextData) contextData).readInt(groupId, value, context);
    } else {
      return super.readInt(groupId, value, context);
    }
  }

  @Override
  public boolean readLong(final short groupId, final long value, ReadContext context)
  {
    if (groupId >= 999) {
      return super.readLong(groupId, value, context);
    } else if (((AnnotScaleObjectContextData) contextData).isRecognized(context)) {
      return ((AnnotScaleObjectContextData) contextData).readLong(groupId, value, context);
    } else {
      return super.readLong(groupId, value, context);
    }
  }

  @Override
  public boolean readBytes(final short groupId, final byte[] value, ReadContext context)
  {
    if (groupId >= 999) {
      return super.readBytes(groupId, value, context);
    } else if (((AnnotScaleObjectContextData) contextData).isRecognized(context)) {
      return ((AnnotScaleObjectContextData) contextData).readBytes(groupId, value, context);
    } else {
      return super.readBytes(groupId, value, context);
    }
  }

  @Override
  public FlagSet<ClassCapability> getClassCapabilities()
  {
    return ClassCapability.eraseCloningDisableSet;
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    // Every document version is accepted.
    return true;
  }

  @Override
  public Severity getImportance()
  {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
  {
    return PrivacyLeakFlags.NAME_ONLY;
  }

  public T createEntity(Document document)
  {
    return null;
  }

  @Override
  public T cloneInto(Document document)
  {
    return createEntity(document);
  }

  /**
   * Writes the object header followed by the context data, which writes its own subclass markers.
   */
  @Override
  public void write(final DxfWriter writer)
  {
    // The header has to come first so that the context data's groups follow it in the output.
    writeWithHeader(writer, false);
    contextData.write(writer);
  }
}
