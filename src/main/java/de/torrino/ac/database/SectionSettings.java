/*
 * Holds the version and the list of section type settings of a SECTION_SETTINGS object. It writes
 * them as group 90, a count in group 91, then each entry's nested block. While reading, every read
 * method first asks LeaderSupport.findHandler for an active nested handler and forwards the group
 * to it; only otherwise does this object handle the group itself or pass it to DbObjectBase. A
 * group 1 value of SectionTypeSettings creates a new entry and attaches it to the read context,
 * and the entry then takes the groups up to its own end marker.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import unnamed.ContextAware;
import unnamed.DxfWriter;
import unnamed.LeaderSupport;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Tag;

import java.util.ArrayList;

/**
 * Section settings.
 * <pre>{@code
 * 90 Version number
 * 91 Number of section type settings
 * For each section type settings:
 *   1 SectionTypeSettings
 *   ...
 *   3 SectionTypeSettingsEnd
 * }</pre>
 */
public class SectionSettings extends DbObjectBase {
  /**
   * Both end tags use group 3 and differ only in their string value; the start tags use groups 1
   * and 2.
   */
  public static final Tag typeSettingsStart = new StringTag((short)1, "SectionTypeSettings");
  public static final Tag typeSettingsEnd = new StringTag((short)3, "SectionTypeSettingsEnd");
  public static final Tag geometrySettingsStart = new StringTag((short)2, "SectionGeometrySettings");
  public static final Tag geometrySettingsEnd = new StringTag((short)3, "SectionGeometrySettingsEnd");

  /**
   * Written as group 90 and read back from group 90 whenever no nested handler is active.
   */
  private int version;
  /** Settings for each section type. */
  private final ArrayList<SectionTypeSettings> typeSettingsList = new ArrayList<>();

  public SectionSettings(Document document) {
    super(document);
  }

  public void setVersion(int value) {
    this.version = value;
  }

  /**
   * Adds a type settings section.
   * @return the added settings
   */
  public SectionTypeSettings addTypeSettings() {
    // The new entry has this object as owner, so the geometry settings it creates take their
    // defaults from this document.
    SectionTypeSettings rv = new SectionTypeSettings(this);
    typeSettingsList.add(rv);
    return rv;
  }


  @Override
  protected boolean supports(DocumentVersion version) {
    return true;
  }

  @Override
  public de.torrino.util.FlagSet<ClassCapability> getClassCapabilities() {
    return ClassCapability.disableProxyWarningSet;
  }

  @Override
  public Severity getImportance() {
    return Severity.Venial;
  }

  @Override
  public de.torrino.util.FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return PrivacyLeakFlags.NAME_ONLY;
  }

  public SectionSettings findParent(Document dwg) {
    return null;
  }

  protected SectionSettings createInstance(Document dwg) {
    return new SectionSettings(dwg);
  }

  @Override
  public void accept(DbVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public String getTypeName() {
    return "SECTION_SETTINGS";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbSectionSettings";
  }

  @Override
  public void write(DxfWriter writer) {
    writeWithHeader(writer, true);

    writer.writeInt(90, version);
    writer.writeInt(91, typeSettingsList.size());
    for (SectionTypeSettings entry : typeSettingsList)
      entry.write(writer);
  }

  @Override
  public boolean readString(short groupcode, String value, ReadContext context) {
    // Forwarding comes first because group 1 inside a type settings block is that block's name;
    // the start-tag check below must only see groups at this level.
    ContextAware tab = LeaderSupport.findHandler(context);
    if (tab != null)
      return tab.readString(groupcode, value, context);

    // Both group code and value must match; entries are added in the order their start tags
    // appear.
    if (typeSettingsStart.getCode() == groupcode && value.equals("SectionTypeSettings")) {
      SectionTypeSettings entry = new SectionTypeSettings(this);
      typeSettingsList.add(entry);
      LeaderSupport.attachSection(context, entry);
      return true;
    }
    return super.readString(groupcode, value, context);
  }

  @Override
  public boolean readDouble(short groupcode, double value, ReadContext context) {
    ContextAware tab = LeaderSupport.findHandler(context);
    if (tab != null)
      return tab.readDouble(groupcode, value, context);
    return super.readDouble(groupcode, value, context);
  }

  @Override
  public boolean readShort(short groupcode, short value, ReadContext context) {
    ContextAware tab = LeaderSupport.findHandler(context);
    if (tab != null)
      return tab.readShort(groupcode, value, context);
    return super.readShort(groupcode, value, context);
  }

  @Override
  public boolean readInt(short groupcode, int value, ReadContext context) {
    ContextAware tab = LeaderSupport.findHandler(context);
    if (tab != null)
      return tab.readInt(groupcode, value, context);

    switch (groupcode) {
      case 90: version = value; return true;
      // The count in group 91 is not stored: beginSection is called, the list grows as each start
      // tag arrives, and write recomputes the count from the list size.
      case 91:
        LeaderSupport.beginSection(context);
        return true;
    }

    return super.readInt(groupcode, value, context);
  }

  @Override
  protected void copyFrom(DbEntity source, CloneSession session) {
    super.copyFrom(source, session);
    SectionSettings orig = (SectionSettings)source;
    version = orig.version;
    // Entries are rebuilt with the copy constructor, so they get this object as owner and clone
    // their handles into the session.
    fillList(typeSettingsList, orig.typeSettingsList, t -> new SectionTypeSettings(this, t, session));
  }

  @Override
  public boolean readContents(ReadContext context) {
    // Each entry's readContents result is ignored; the return value comes from the superclass.
    for (SectionTypeSettings settings : typeSettingsList)
      settings.readContents(context);
    return super.readContents(context);
  }

  @Override
  protected DbEntity createEmpty(Document dwg) {
    return createInstance(dwg);
  }

  @Override
  public DbEntity cloneInto(Document dwg) {
    // findParent in this class returns null, so cloning into another document matches no existing
    // object.
    return findParent(dwg);
  }
}
