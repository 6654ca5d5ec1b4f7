/*
 * Section view style that reads and writes its AcDbSectionViewStyle data as a general part plus
 * four tabs, each delegated to its own handler object. On reading, group 70 stores the format
 * version, and group 71 picks the tab that receives the following groups by storing it in a read
 * context attribute. Every later short, int, string or double group of this subclass then goes to
 * that tab. With no tab selected, only group 90 is taken, as the section symbol flags. writeBody
 * emits the same sequence, with group 71 values 0 to 4 ahead of the general flags and each tab.
 * Groups of other subclasses go to DocViewStyle.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;
import unnamed.CharSeq;
import unnamed.ContentHandler;
import unnamed.Counter;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Section view style.
 *
 * <pre>{@code
 * 70 Format version
 * 71 0 Subobject section (general)
 * 90 Section symbol flags
 * 71 1 Subobject section
 * Line tab
 * 71 2 Subobject section
 * Hatch tab
 * 71 3 Subobject section
 * Identifier tab
 * 71 4 Subobject section
 * Font tab
 * }</pre>
 */
public class SectionViewStyle extends DocViewStyle {

  //region --- Konstanten

  public static final CharSeq allowedChars = CharSeq.of('I', 'O', 'Q', 'S', 'X', 'Z');

  //endregion

  //region --- Objektvariable

  private short formatVersion;
  /**
   * Starts as ViewFlag.defaultFlags and is replaced from group 90 while no tab is selected.
   */
  private FlagSet<ViewFlag> sectionSymbol = ViewFlag.defaultFlags;
  /**
   * The four tab handlers are final, so copyFrom copies into them in place rather than replacing
   * them.
   */
  private final SectionIdentifierArrowSettings lineTab;
  private final ObjectProperties hatchTab;
  private final CuttingPlaneSection identifierTab;
  private final HatchPattern fontTab;

  //endregion

  //region --- c´tors, init

  public SectionViewStyle(Document dwg) {
    this(dwg, "");
  }

  public SectionViewStyle(Document dwg, String name) {
    super(dwg, name);
    lineTab = new SectionIdentifierArrowSettings(this, dwg);
    hatchTab = new ObjectProperties(this, dwg);
    identifierTab = new CuttingPlaneSection(this, dwg);
    fontTab = new HatchPattern(this);
  }

  @Override
  protected void copyFrom(DbEntity source, CloneSession session) {
    super.copyFrom(source, session);
    SectionViewStyle sectionViewStyle = (SectionViewStyle)source;
    formatVersion = sectionViewStyle.formatVersion;
    // The flag set reference is assigned as is, not copied element by element.
    sectionSymbol = sectionViewStyle.sectionSymbol;
    lineTab.copyFrom(sectionViewStyle.lineTab, session);
    hatchTab.copyFrom(sectionViewStyle.hatchTab, session);
    identifierTab.copyFrom(sectionViewStyle.identifierTab, session);
    // fontTab.copyFrom takes no clone session, unlike the other three tabs.
    fontTab.copyFrom(sectionViewStyle.fontTab);
  }

  //endregion

  //region --- Implementierung abstrakter Eigenschaften

  @Override
  protected boolean supports(DocumentVersion version) {
    return true;
  }

  @Override
  public FlagSet<ClassCapability> getClassCapabilities() {
    return ClassCapability.eraseDisableSet;
  }

  @Override
  public Severity getImportance() {
    return Severity.Venial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return PrivacyLeakFlags.CLASS_FLAGS;
  }

  public SectionViewStyle findParent(Document dwg) {
    DocumentTables table = dwg.getTables();
    // A document without tables yields null; otherwise the style with this name is looked up in
    // its section view style table, and cloneInto returns that result.
    return table != null
           ? table.getSectionViewStyles().getElement(this.getName())
           : null;
  }

  protected SectionViewStyle createInstance(Document dwg) {
    return new SectionViewStyle(dwg);
  }

  @Override
  public void accept(DbVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public String getTypeName() {
    return "ACDBSECTIONVIEWSTYLE";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbSectionViewStyle";
  }

  @Override
  public boolean containsName(String name) {
    // Looks the name up in the ACAD_SECTIONVIEWSTYLE entry of this style's document.
    return hasNamedEntry(getDocument(), "ACAD_SECTIONVIEWSTYLE", name);
  }

  //endregion

  //region --- general Getter/Setter

  @SuppressWarnings("unused")
  public void setFormatVersion(short formatVersion) {
    this.formatVersion = formatVersion;
  }

  @SuppressWarnings("unused")
  public void setSectionSymbol(FlagSet<ViewFlag> sectionSymbol) {
    this.sectionSymbol = sectionSymbol;
  }

  @SuppressWarnings("unused")
  public SectionIdentifierArrowSettings getLineTab() {
    return lineTab;
  }

  @SuppressWarnings("unused")
  public ObjectProperties getHatchTab() {
    return hatchTab;
  }

  @SuppressWarnings("unused")
  public CuttingPlaneSection getIdentifierTab() {
    return identifierTab;
  }

  @SuppressWarnings("unused")
  public HatchPattern getFontTab() {
    return fontTab;
  }

  @Override
  public boolean readShort(short groupcode, short value, ReadContext context) {
    if (context.isSubclass("AcDbSectionViewStyle")) {
      if (groupcode == 70) {
        formatVersion = value;
        // A non-zero version is only logged; the value is still stored and reading continues.
        if (value != 0)
          Debug.warn("Unexpected format version %0 for %1", value, this);
        return true;
      }
      // group 71 selects the tab which handles the following groups
      if (groupcode == 71) {
        switch (value) {
          // Value 0 clears the tab, so the general groups such as 90 are read by this object.
          case 0: context.setAttribute("AcSectionViewStyle#TAB", null); return true;
          case 1: context.setAttribute("AcSectionViewStyle#TAB", lineTab); return true;
          case 2: context.setAttribute("AcSectionViewStyle#TAB", hatchTab); return true;
          case 3: context.setAttribute("AcSectionViewStyle#TAB", identifierTab); return true;
          case 4: context.setAttribute("AcSectionViewStyle#TAB", fontTab); return true;
        }
        // Values outside 0 to 4 log an error and return false, and the previously selected tab
        // stays in the context attribute.
        Debug.error("Unexpected section %0 in %1!", value, this);
        return false;
      }
      // The tab attribute uses a fixed key without this object, so the selection holds for every
      // later group read through this context until the next group 71.
      ContentHandler tab = context.getAttribute("AcSectionViewStyle#TAB", ContentHandler.class);
      if (tab == null) {
        // Before any group 71 selects a tab, short groups other than 70 and 71 are rejected.
        Debug.warn("Expected a tab, but didn't get one for group %0:%1 reading %2", groupcode, value, this);
        return false;
      }
      return tab.readShort(groupcode, value, context);
    }
    return super.readShort(groupcode, value, context);
  }

  @Override
  public boolean readInt(short groupcode, int value, ReadContext context) {
    if (context.isSubclass("AcDbSectionViewStyle")) {
      ContentHandler tab = context.getAttribute("AcSectionViewStyle#TAB", ContentHandler.class);
      if (tab == null) {
        // Group 90 is handled here only while tab 0 or no tab is selected; inside a tab the same
        // code goes to that tab.
        if (groupcode == 90) {
          sectionSymbol = ViewFlag.ofValue(value);
          return true;
        }
        Debug.warn("Unexpected group %0:%1 for %2", groupcode, value, this);
        return false;
      }
      return tab.readInt(groupcode, value, context);
    }
    return super.readInt(groupcode, value, context);
  }

  @Override
  public boolean readString(short groupcode, String value, ReadContext context) {
    if (context.isSubclass("AcDbSectionViewStyle")) {
      ContentHandler tab = context.getAttribute("AcSectionViewStyle#TAB", ContentHandler.class);
      // No general-level string group exists, so strings need a selected tab.
      if (tab == null) {
        Debug.warn("Unexpected group %0:%1 for %2", groupcode, value, this);
        return false;
      }
      return tab.readString(groupcode, value, context);
    }
    return super.readString(groupcode, value, context);
  }

  @Override
  public boolean readDouble(short groupcode, double value, ReadContext context) {
    if (context.isSubclass("AcDbSectionViewStyle")) {
      ContentHandler tab = context.getAttribute("AcSectionViewStyle#TAB", ContentHandler.class);
      if (tab == null) {
        Debug.warn("Unexpected group %0:%1 for %2", groupcode, value, this);
        return false;
      }
      return tab.readDouble(groupcode, value, context);
    }
    return super.readDouble(groupcode, value, context);
  }

  @Override
  public void writeBody(DxfWriter writer) {
    super.writeBody(writer);
    writeSubclassMarker(writer, "AcDbSectionViewStyle");
    writer.writeShort(70, formatVersion);
    // Writing 71 with 0 first puts the reader back at the general level, so the following 90 is
    // read as the section symbol flags.
    writer.writeShort(71, (short)0);

    writer.writeFlags(90, sectionSymbol);

    // Each tab's data follows its 71 selector, in the order 1 to 4 that readShort maps to lineTab,
    // hatchTab, identifierTab and fontTab.
    writer.writeShort(71, (short)1);
    lineTab.write(writer);
    writer.writeShort(71, (short)2);
    hatchTab.write(writer);
    writer.writeShort(71, (short)3);
    identifierTab.write(writer);
    writer.writeShort(71, (short)4);
    fontTab.write(writer);
  }

  @Override
  protected DbEntity createEmpty(Document dwg) {
    return createInstance(dwg);
  }

  @Override
  public DbEntity cloneInto(Document dwg) {
    // Cloning into another document returns the same-named style already there, or null.
    return findParent(dwg);
  }

  //endregion

  /**
   * Return the counter of the occurrences of a group code in one part of this style while it is
   * read; the counter is kept in the read context and created on first use.
   *
   * @param ctx       the read context
   * @param part      the part of the style the group belongs to
   * @param groupCode the group code
   * @return the counter
   */
  Counter getCounter(ReadContext ctx, int part, short groupCode) {
    // Example: part 2 and group code 40 give the key COUNTER_2_40, so each part and code pair is
    // counted separately; the attribute is stored with this object, so styles sharing a context
    // keep separate counters.
    final String key = "COUNTER_" + part + "_" + groupCode;
    Counter counter = (Counter) ctx.getAttribute(this, key);
    if (counter == null) {
      counter = Counter.create();
      ctx.setAttribute(this, key, counter);
    }
    return counter;
  }
}
