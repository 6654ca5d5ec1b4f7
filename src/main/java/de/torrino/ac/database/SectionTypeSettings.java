/*
 * Holds one section type block: flags, a list of associated object handles, a pointer handle, a
 * name and a list of geometry settings. SectionSettings creates it on the SectionTypeSettings
 * start tag. It then handles the following groups until group 3 carries SectionTypeSettingsEnd,
 * creating and attaching a SectionGeometrySettings for each group 2 start tag. Handles arrive as
 * strings and are resolved through the read context, with callbacks that add to or set the fields.
 * write emits the same layout and takes both counts from the list sizes.
 */
package de.torrino.ac.database;

import unnamed.ContextAware;
import unnamed.DxfWriter;
import unnamed.LeaderSupport;
import unnamed.ReadContext;

import java.util.ArrayList;

/**
 * <pre>{@code
 * 1 SectionTypeSettings
 * 90 Flags
 * 91 Other flags
 * 92 Number of associated object handles
 * 330 Associated object handles
 * 331 Pointer handle
 * 1 Name
 * 93 Number of geometry settings
 * Geometry settings
 * 3 SectionTypeSettingsEnd
 * }</pre>
 */
public class SectionTypeSettings implements ContextAware {
  //region --- Objektvariable
  private int flags;
  private int extraFlags;
  /**
   * Filled in the order the resolve callbacks run; write emits one group 330 per element.
   */
  private final ArrayList<ObjectHandle> objectIds;
  /**
   * Stays null unless a group 331 handle resolves, setPointerId is called or a copy finds one on
   * the original.
   */
  private ObjectHandle pointerId;
  private String name;
  private final ArrayList<SectionGeometrySettings> geometrySettingsList;

  /**
   * Owning SectionSettings, passed to every geometry settings entry for its document lookups and
   * checks.
   */
  final SectionSettings owner;
  //endregion

  //region --- c´tors, init

  SectionTypeSettings(SectionSettings owner) {
    this.owner = owner;
    objectIds = new ArrayList<>();
    name = "";
    geometrySettingsList = new ArrayList<>();
  }

  /**
   * Handles are cloned in SharedCreate mode and stored from the callbacks; geometry settings are
   * rebuilt through their copy constructor with the new owner.
   */
  SectionTypeSettings(SectionSettings owner, SectionTypeSettings other, CloneSession session) {
    this.owner = owner;
    objectIds = new ArrayList<>();
    name = "";
    geometrySettingsList = new ArrayList<>();
    flags = other.flags;
    extraFlags = other.extraFlags;
    for (ObjectHandle objectId : other.objectIds) {
      session.cloneWithMode(objectId, CloneMode.SharedCreate, (e1, e2) -> objectIds.add(e2));
    }
    if (other.pointerId != null)
      session.cloneWithMode(other.pointerId, CloneMode.SharedCreate, (e1, e2) -> pointerId = e2);
    name = other.name;
    DbEntity.fillList(geometrySettingsList, other.geometrySettingsList, e -> new SectionGeometrySettings(owner, e, session));
  }

  //endregion

  //region --- general Getter/Setter

  @SuppressWarnings("unused")
  public void setFlags(int flags) {
    this.flags = flags;
  }

  @SuppressWarnings("unused")
  public void setExtraFlags(int extraFlags) {
    this.extraFlags = extraFlags;
  }

  @SuppressWarnings("unused")
  public void addObjectId(ObjectHandle objectId) {
    objectIds.add(objectId);
  }

  @SuppressWarnings("unused")
  public void setPointerId(ObjectHandle pointerId) {
    this.pointerId = pointerId;
  }

  @SuppressWarnings("unused")
  public void setName(String name) {
    this.name = name;
  }

  @SuppressWarnings("unused")
  public SectionGeometrySettings addGeometrySettings() {
    // Uses the owner's document, so the new entry starts with that document's default line type.
    SectionGeometrySettings rv = new SectionGeometrySettings(owner, owner.getDocument());
    geometrySettingsList.add(rv);
    return rv;
  }


  //endregion

  //region --- implementing Interface ContextAware

  @Override
  public boolean readDouble(short groupcode, double value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readShort(short groupcode, short value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readInt(short groupcode, int value, ReadContext context) {
    switch (groupcode) {
      case 90: flags = value; return true;
      case 91: extraFlags = value; return true;
      // The counts in groups 92 and 93 are not stored. The lists are cleared and refilled by the
      // 330 groups and geometry start tags that follow, so a repeated count discards earlier
      // entries.
      case 92:
        objectIds.clear();
        return true;
      case 93:
        geometrySettingsList.clear();
        return true;
    }
    return false;
  }

  @Override
  public boolean readLong(short groupcode, long value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readString(short groupcode, String value, ReadContext context) {
    switch (groupcode) {
      case 330:
        // A handle that parses to zero adds no entry.
        long id = ObjectHandle.parseHandleOrZero(value);
        if (id != 0)
          context.resolveHandle(id, objectIds::add);
        return true;
      case 331:
        // setPointerId stores whatever the context resolves for the parsed handle.
        context.resolveHandle(ObjectHandle.parseHandleOrZero(value), this::setPointerId);
        return true;
      case 1: name = value; return true;
      case 2:
        // Any other group 2 value breaks out of the switch and returns false.
        if (value.equals("SectionGeometrySettings")) {
          SectionGeometrySettings settings = new SectionGeometrySettings(owner, owner.getDocument());
          geometrySettingsList.add(settings);
          LeaderSupport.attachSection(context, settings);
          return true;
        }
        break;
      case 3:
        // Only this marker ends the block; other group 3 values return false.
        if (!value.equals("SectionTypeSettingsEnd"))
          return false;
        LeaderSupport.endSection(context);
        return true;
    }
    return false;
  }

  @Override
  public boolean readBytes(short groupcode, byte[] value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readContents(ReadContext context) {
    // Trims spare capacity once reading is done, then gives each geometry entry its readContents
    // call.
    geometrySettingsList.trimToSize();
    geometrySettingsList.forEach(settings -> settings.readContents(context));
    return true;
  }

  @Override
  public void write(DxfWriter writer) {
    writer.writeTag(SectionSettings.typeSettingsStart);

    writer.writeInt(90, flags);
    writer.writeInt(91, extraFlags);
    // Counts come from the list sizes, so they match the number of entries written after them.
    writer.writeInt(92, objectIds.size());
    for (ObjectHandle objectId : objectIds)
      writer.writeHandle(330, objectId);
    writer.writeHandle(331, pointerId);
    writer.writeString(1, name);
    writer.writeInt(93, geometrySettingsList.size());
    for (SectionGeometrySettings entry : geometrySettingsList)
      entry.write(writer);

    writer.writeTag(SectionSettings.typeSettingsEnd);
  }

  /**
   * No child handlers are attached here; geometry children are created in readString.
   */
  @Override
  public void attachTo(ReadContext context, ContextAware child) {
  }

  //endregion
}
