/*
 * Models a layout object: plot settings, paper limits, extents, tab order, flags, and references
 * to its block record, a viewport, two Ucs objects and a shade plot object. While reading, DXF
 * groups inside the AcDbPlotSettings subclass go to the PlotSettingsData and the rest fill the
 * layout's own fields; handles that are not yet known are linked later through callbacks. write
 * emits the same groups in a fixed order. The active viewport is derived from the paper-space
 * block's entities and recomputed in onAttach and whenever the block record or viewport changes;
 * most setters fire a property change only when the value differs.
 */
package de.torrino.ac.database;

import java.util.Comparator;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.Basis;
import unnamed.Coordinates2D;
import unnamed.Coordinates;
import unnamed.DxfWriter;
import unnamed.MutablePoint;
import unnamed.MutablePoint2Impl;
import unnamed.Point2;
import unnamed.Point2Impl;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.TransformFactory;
import unnamed.ReadContext;
import unnamed.Coordinates2D;
import unnamed.Vector3;

/**
 * A layout.
 */
public class Layout extends NamedDocObject implements ViewConstants, ClashCandidate {
  /**
   * Layouts declare no class capabilities, so the shared empty set is reused.
   */
  final static FlagSet<ClassCapability> capabilities = ClassCapability.emptySet;

  /**
   * @see #getTabOrder() 
   */
  public final static Comparator<Layout> tabOrderComparator = (r1,r2) -> {
    // Model sorts before every other layout, two Model layouts compare equal, and the rest sort by
    // ascending tab order; tab orders 1 and 3 give 1 - 3 = -2, so the first comes earlier. Both
    // shorts are widened to int, so the subtraction cannot overflow.
    if ("Model".equals(r1.getName())) {
      return "Model".equals(r2.getName()) ? 0 : -1;
    } else if ("Model".equals(r2.getName())) {
      return 1;
    }
    return r1.getTabOrder() - r2.getTabOrder();
  };

  private static final Layout[] emptyArray = new Layout[0];

  private PlotSettingsData plotSettings;
  private FlagSet<LayoutFlags> flags;
  private short tabOrder;
  private final MutablePoint2Impl minLimits = new MutablePoint2Impl();
  private final MutablePoint2Impl maxLimits = new MutablePoint2Impl(12, 9);
  private final MutablePoint insertionBase = new MutablePoint();
  private final MutablePoint minExtent = new MutablePoint();

  private final MutablePoint maxExtent = new MutablePoint();
  private double elevation;
  private final MutablePoint extentsBase = new MutablePoint();

  private final Basis plotArea = new Basis(Basis.DEFAULT_ONE);
  private final Basis plotOffset = new Basis(Basis.DEFAULT_TWO);
  private OrthoType paperUnits;
  private BlockTableRecord blockRecord;
  /**
   * Kept as a general DbEntity because it may be set from a Viewport entity, a Vport table entry,
   * or the owner of a handle read from group 331.
   */
  private DbEntity<?> viewport;
  /**
   * Not read from the file: it is the first viewport found in the paper-space block's entities.
   */
  private Viewport activeViewport;
  /**
   * These two fields hold the Ucs references read and written as groups 345 and 346 respectively.
   */
  private Ucs plotStyle;
  private Ucs visualStyle;
  private DbObjectBase<?> shadePlot;

  /**
   * Used by newLayout to make blank instances that reading or copying then fills.
   */
  Layout(Document doc) {
    super(doc);
    this.plotSettings = new PlotSettingsData(doc);
    flags = LayoutFlags.DEFAULT;
    paperUnits = OrthoType.None;
  }

  Layout(String name, Document doc, BlockTableRecord record) {
    super(name, doc);
    this.plotSettings = new PlotSettingsData(doc);
    this.blockRecord = record;
    // Links the record back to this layout, so the record and the layout reference each other.
    if (record != null) {
      record.setLayout(this);
    }
    flags = LayoutFlags.DEFAULT;
    paperUnits = OrthoType.None;
  }

  @Override
  protected void copyFrom(DbEntity original, CloneSession session) {
    super.copyFrom(original, session);
    final Layout source = (Layout) original;

    // Plot settings are deep-copied through the session, while flags reuses the same FlagSet
    // reference.
    plotSettings = new PlotSettingsData(source.plotSettings, session);
    flags = source.flags;
    tabOrder = source.tabOrder;
    // The point fields are final mutable objects, so their coordinates are copied in place instead
    // of sharing the source objects.
    minLimits.set((Coordinates2D) source.minLimits);
    maxLimits.set((Coordinates2D) source.maxLimits);
    insertionBase.set((Coordinates) source.insertionBase);
    minExtent.set((Coordinates) source.minExtent);
    maxExtent.set((Coordinates) source.maxExtent);
    elevation = source.getElevation();
    extentsBase.set((Coordinates) source.extentsBase);
    plotArea.set((Coordinates) source.plotArea);
    plotOffset.set((Coordinates) source.plotOffset);
    paperUnits = source.paperUnits;
    // Referenced objects are cloned through the session in SharedCreate mode, and each callback
    // reassigns the field when the session hands back the clone.
    blockRecord = cloneWithMode(source.blockRecord, session, CloneMode.SharedCreate, record -> this.blockRecord = record);
    if (source.viewport != null) {
      // The viewport goes through updateViewport, so the active viewport is recomputed and a
      // change event fires.
      updateViewport(source.viewport.cloneWithMode(session, CloneMode.SharedCreate, this::updateViewport));
    }
    plotStyle = cloneWithMode(source.plotStyle, session, CloneMode.SharedCreate, style -> this.plotStyle = style);
    visualStyle = cloneWithMode(source.visualStyle, session, CloneMode.SharedCreate, style -> this.visualStyle = style);
    shadePlot = source.shadePlot == null ? null : (DbObjectBase) source.shadePlot.cloneWithMode(session, CloneMode.SharedCreate, plot -> this.shadePlot = plot);
  }

  public Layout cloneInto(Document document) {
    return null;
  }
  
  protected Layout newLayout(Document document) {
    return new Layout(document);
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    // Only versions from R2000 up to, but not including, MAINT_106 support this object.
    return version.isR2000OrLater() && !version.isAtLeast(DocumentVersion.MAINT_106);
  }

  @Override
  public String getTypeName() {
    return "LAYOUT";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbLayout";
  }

  @Override
  public boolean readString(final short code, final String value, ReadContext context) {
    // Inside the AcDbPlotSettings subclass every string group goes to the plot settings except
    // group 100. Group 100 matches nothing below and reaches super, so the subclass marker is not
    // consumed here.
    if (code != 100 && context.isSubclass("AcDbPlotSettings")) {
      return plotSettings.readString(code, value, context);
    }
    if (context.isSubclass("AcDbLayout")) {
      switch (code) {
        case 1:
          rename(value);
          return true;
        case 330: {
          // Group 330 names the block record by handle, and a handle that parses to zero is
          // ignored. If the handle already resolves, the record is linked now; otherwise a
          // callback links it once that object is read. Groups 331, 333, 345 and 346 follow the
          // same pattern.
          Long handle = ObjectHandle.parseHandleOrZero(value);
          if (handle != 0) {
            ObjectHandle h = context.resolveHandle(handle);
            if (h != null) {
              blockRecord = h.getObject(BlockTableRecord.class);
            } else {
              context.resolveHandle(handle, h1 -> blockRecord = h1.getObject(BlockTableRecord.class));
            }
          }
          return true;
        }
        case 331: {
          Long handle = ObjectHandle.parseHandleOrZero(value);
          if (handle != 0) {
            ObjectHandle h = context.resolveHandle(handle);
            if (h != null) {
              // For group 331 the viewport is the owner of the handled object, and it is set
              // through updateViewport so the active viewport and events follow.
              updateViewport(h.getOwner());
            } else {
              context.resolveHandle(handle, h1 -> updateViewport(h1.getOwner()));
            }
          }
          return true;
        }
        case 333: {
          Long handle = ObjectHandle.parseHandleOrZero(value);
          if (handle != 0) {
            ObjectHandle h = context.resolveHandle(handle);
            if (h != null) {
              shadePlot = h.getObject(DbObjectBase.class);
            } else {
              context.resolveHandle(handle, h1 -> shadePlot = h1.getObject(DbObjectBase.class));
            }
          }
          return true;
        }
        case 345: {
          Long handle = ObjectHandle.parseHandleOrZero(value);
          if (handle != 0) {
            ObjectHandle h = context.resolveHandle(handle);
            if (h != null) {
              plotStyle = h.getObject(Ucs.class);
            } else {
              context.resolveHandle(handle, h1 -> plotStyle = h1.getObject(Ucs.class));
            }
          }
          return true;
        }
        case 346: {
          Long handle = ObjectHandle.parseHandleOrZero(value);
          if (handle != 0) {
            ObjectHandle h = context.resolveHandle(handle);
            if (h != null) {
              visualStyle = h.getObject(Ucs.class);
            } else {
              context.resolveHandle(handle, h1 -> visualStyle = h1.getObject(Ucs.class));
            }
          }
          return true;
        }
      }
    }
    return super.readString(code, value, context);
  }

  @Override
  public boolean readDouble(final short code, final double value, ReadContext context) {
    if (context.isSubclass("AcDbPlotSettings")) {
      // Every double inside the AcDbPlotSettings subclass goes to the plot settings, with no
      // exceptions.
      return plotSettings.readDouble(code, value, context);
    }
    switch (code) {
      // Codes follow the DXF pattern in which 1x, 2x and 3x carry X, Y and Z of one point, and
      // axisOf turns the code into that axis; for example, 22 sets the Y of insertionBase. Limits
      // are 2D, so only their X and Y codes are read.
      case 10:
      case 20:
        minLimits.setCoordinate(AxisOffsets.axisOf(code), value);
        return true;
      case 11:
      case 21:
        maxLimits.setCoordinate(AxisOffsets.axisOf(code), value);
        return true;
      case 12:
      case 22:
      case 32:
        insertionBase.setCoordinate(AxisOffsets.axisOf(code), value);
        return true;
      case 13:
      case 23:
      case 33:
        extentsBase.setCoordinate(AxisOffsets.axisOf(code), value);
        return true;
      case 14:
      case 24:
      case 34:
        minExtent.setCoordinate(AxisOffsets.axisOf(code), value);
        return true;
      case 15:
      case 25:
      case 35:
        maxExtent.setCoordinate(AxisOffsets.axisOf(code), value);
        return true;
      case 16:
      case 26:
      case 36:
        plotArea.setCoordinate(AxisOffsets.axisOf(code), value);
        return true;
      case 17:
      case 27:
      case 37:
        plotOffset.setCoordinate(AxisOffsets.axisOf(code), value);
        return true;
      case 146:
        elevation = value;
        return true;
    }
    return super.readDouble(code, value, context);
  }

  @Override
  public boolean readShort(final short code, final short value, ReadContext context) {
    if (context.isSubclass("AcDbPlotSettings")) {
      return plotSettings.readShort(code, value, context);
    }
    switch (code) {
      // Group 70 replaces the whole flag set, 71 sets the tab order and 76 is mapped to the
      // paper-units type.
      case 70:
        flags = LayoutFlags.fromCode(value);
        return true;
      case 71:
        tabOrder = value;
        return true;
      case 76:
        paperUnits = OrthoType.fromCode(value);
        return true;
    }
    return super.readShort(code, value, context);
  }

  @Override
  public boolean readInt(final short code, final int value, ReadContext context) {
    if (context.isSubclass("AcDbPlotSettings")) {
      return plotSettings.readInt(code, value, context);
    }
    return super.readInt(code, value, context);
  }

  @Override
  public boolean readBytes(final short code, final byte[] value, ReadContext context) {
    if (context.isSubclass("AcDbPlotSettings")) {
      return plotSettings.readBytes(code, value, context);
    }
    return super.readBytes(code, value, context);
  }

  @Override
  public void write(DxfWriter dxf) {
    // The write order forms the record: the header, then the AcDbPlotSettings marker with an empty
    // group 1, then the plot settings, then the AcDbLayout marker and its groups, then the
    // trailing groups from writeAll.
    writeWithHeader(dxf, false);

    writeSubclassMarker(dxf, "AcDbPlotSettings");
    dxf.write(1, "");

    plotSettings.write(dxf);

    writeSubclassMarker(dxf, "AcDbLayout");
    dxf.write(1, getName());
    dxf.write(70, flags);
    dxf.write(71, tabOrder);
    dxf.write(10, minLimits);
    dxf.write(11, maxLimits);
    dxf.write(12, insertionBase);
    dxf.write(14, minExtent, null);
    dxf.write(15, maxExtent, null);
    dxf.write(146, elevation);
    dxf.write(13, extentsBase, null);
    dxf.write(16, plotArea, null);
    dxf.write(17, plotOffset, null);
    dxf.write(76, paperUnits.ordinal());
    dxf.write(330, blockRecord);
    dxf.write(331, viewport, false);
    dxf.write(345, plotStyle, false);
    dxf.write(346, visualStyle, false);
    // Group 333 is written only for versions at or after MAINT_104.
    if (dxf.getVersion().isAtLeast(DocumentVersion.MAINT_104)) {
      dxf.write(333, shadePlot);
    }

    writeAll(dxf);
  }

  public PlotSettingsData getPlotSettings() {
    return plotSettings;
  }

  public void setFlags(FlagSet<LayoutFlags> flags) {
    // Compared with equals; a change event carrying the old and new sets fires only when they
    // differ.
    if (!flags.equals(this.flags)) {
      FlagSet<LayoutFlags> oldFlags = this.flags;
      this.flags = flags;
      firePropertyChange("AC.LAYOUT.flags", oldFlags, flags);
    }
  }

  public short getTabOrder() {
    return tabOrder;
  }

  public void setTabOrder(int tabOrder) {
    // The int argument is compared before being narrowed to short, so 70000 is stored as 70000 -
    // 65536 = 4464.
    if (tabOrder != this.tabOrder) {
      Short oldTabOrder = this.tabOrder;
      this.tabOrder = (short) tabOrder;
      firePropertyChange("AC.LAYOUT.tabOrder", oldTabOrder, this.tabOrder);
    }
  }

  public void setMinLimits(Point2 minLimits) {
    if (!TransformFactory.equivalent(minLimits, this.minLimits)) {
      // The point field is updated in place, so the old value must be copied before set; otherwise
      // the event would report the new coordinates as the old ones. Sameness is judged by
      // TransformFactory.equivalent, and the same pattern holds for the max limits, insertion base
      // and extents.
      Point2 o = this.minLimits.copy();
      this.minLimits.set((Coordinates2D) minLimits);
      firePropertyChange("AC.LAYOUT.minLimits", o, minLimits);
    }
  }

  public void setMaxLimits(Point2 maxLimits) {
    if (!TransformFactory.equivalent(maxLimits, this.maxLimits)) {
      Point2Impl o = new Point2Impl(this.maxLimits);
      this.maxLimits.set((Coordinates2D) maxLimits);
      firePropertyChange("AC.LAYOUT.maxLimits", o, maxLimits);
    }
  }

  public void setInsertionBase(Point3 insertionBase) {
    if (!TransformFactory.equivalent(insertionBase, this.insertionBase)) {
      Point3DImpl o = new Point3DImpl(this.insertionBase);
      this.insertionBase.set((Coordinates) insertionBase);
      firePropertyChange("AC.LAYOUT.insertionBase", o, insertionBase);
    }
  }

  public void setMinExtent(Point3 minExtent) {
    if (!TransformFactory.equivalent(minExtent, this.minExtent)) {
      Point3DImpl o = new Point3DImpl(this.minExtent);
      this.minExtent.set((Coordinates) minExtent);
      firePropertyChange("AC.LAYOUT.minExtent", o, minExtent);
    }
  }

  public void setMaxExtent(Point3 maxExtent) {
    if (!TransformFactory.equivalent(maxExtent, this.maxExtent)) {
      Point3DImpl o = new Point3DImpl(this.maxExtent);
      this.maxExtent.set((Coordinates) maxExtent);
      firePropertyChange("AC.LAYOUT.maxExtent", o, maxExtent);
    }
  }

  public double getElevation() {
    return elevation;
  }

  public void setElevation(double elevation) {
    if (elevation != this.elevation) {
      Double oldElevation = this.elevation;
      this.elevation = elevation;
      firePropertyChange("AC.LAYOUT.elevation", oldElevation, elevation);
    }
  }

  public void setExtentsBase(Point3 extentsBase) {
    // The extents base, plot area, plot offset and paper units are set without an equality check
    // or a change event.
    this.extentsBase.set((Coordinates) extentsBase);
  }

  public void setPlotArea(Vector3 plotArea) {
    this.plotArea.set((Coordinates) plotArea);
  }

  public void setPlotOffset(Vector3 plotOffset) {
    this.plotOffset.set((Coordinates) plotOffset);
  }

  public void setPaperUnits(OrthoType paperUnits) {
    this.paperUnits = paperUnits;
  }

  public void setBlockRecord(BlockTableRecord blockRecord) {
    // Identity comparison decides the change. The active viewport is cleared before the new block
    // is searched, because updateActiveViewport leaves it untouched for a missing or model-space
    // block.
    if (blockRecord != this.blockRecord) {
      BlockTableRecord old = this.blockRecord;
      this.blockRecord = blockRecord;
      activeViewport = null;
      updateActiveViewport();
      firePropertyChange("AC.BLOCK_RECORD", old, blockRecord);
    }
  }

  public Block getBlock() {
    // Null when no block record is linked.
    return blockRecord != null ? blockRecord.getBlock() : null;
  }

  public Viewport getActiveViewport() {
    return activeViewport;
  }

  public void setViewport(Viewport viewport) {
    updateViewport(viewport);
  }

  public void setViewport(Vport viewport) {
    updateViewport(viewport);
  }

  private void updateViewport(DbEntity<?> viewport) {
    // Identity comparison: an equal but distinct viewport object still counts as a change.
    if (viewport != this.viewport) {
      DbEntity old = this.viewport;
      this.viewport = viewport;
      activeViewport = null;
      updateActiveViewport();
      firePropertyChange("AC.LAYOUT.viewport", old, viewport);
    }
  }

  private void updateActiveViewport() {
    final Block b = getBlock();
    // Missing or model-space blocks are skipped, leaving activeViewport as it was. In a
    // paper-space block holding two viewports, the earlier one in container order wins; if none is
    // found, the result is null.
    if (b != null && !b.isModelSpace()) {
      // stop at the first entity that yields a viewport
      ViewportFinder vf = new ViewportFinder();
      for (EntityBase o : b.getEntityContainer()) {
        o.accept(vf);
        if (vf.found != null) break;
      }
      activeViewport = vf.found;
    }
  }

  /** Sets the named UCS, written as group 345. */
  public void setNamedUcs(Ucs namedUcs) {
    this.plotStyle = namedUcs;
  }

  /** Sets the base UCS of an orthographic UCS, written as group 346. */
  public void setBaseUcs(Ucs baseUcs) {
    this.visualStyle = baseUcs;
  }

  @Override
  public ClashKind getClashKind() {
    // A name the document already holds as an entry is a forbidden clash; any other name has no
    // clash.
    return containsName(getName()) ? ClashKind.ForbiddenClash : ClashKind.NoClash;
  }

  @Override
  public boolean containsName(String name) {
    return getDocument().findEntry(name) != null;
  }

  @Override
  protected void onAttach() {
    super.onAttach();
    // Attaching registers the layout in the document's layout list and computes its active
    // viewport. A missing viewport is then given a default: the *Active viewport table entry for a
    // model-space record, otherwise the active viewport found in the block. The field is assigned
    // directly, so no change event fires here.
    getDocument().getLayouts().add(this);
    updateActiveViewport();
    if (viewport == null) {
      if (blockRecord != null && blockRecord.isModelSpace()) {
        viewport = getDocument().getSymbolTables().findVport("*Active");
      } else if (activeViewport != null) {
        viewport = activeViewport;
      }
    }
  }

  @Override
  public void accept(DbVisitor v) {
    v.visit(this);
  }

  @Override
  protected Layout cloneIntoDatabase(CloneSession session, Document other) {
    // The copy is added to the target document's layouts only when it is not already in a
    // database, so it is not registered twice.
    Layout cc = (Layout) cloneAndCopy(session);
    if (!cc.isInDatabase()) {
      other.getLayouts().add(cc);
    }
    return cc;
  }

  @Override
  public Severity getImportance() {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    // Names and paths are added to the default privacy leak flags for DWG.
    return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Name, PrivacyLeakFlags.Path);
  }

  @Override
  protected DbEntity createEmpty(Document document) {
    // Routing through newLayout lets subclasses supply their own empty type.
    return newLayout(document);
  }

  public DbEntity resolveForLayout(Document document) {
    // Returns a new empty layout for the given document, built through createEmpty.
    return createEmpty(document);
  }
}
