/*
 * Holds the TABLES section of a drawing: one SymbolTable per known table kind in a typed field,
 * plus a lazily made collection of tables for unknown table names. Tables come from the static
 * SymbolTableType instances, whose create methods fill the matching field; the constructor can
 * make defaults for every known type, while readSection makes them from TABLE headers and hands
 * the records to createRecord and endRecord. create and reset then ensure essential entries such
 * as layer "0", the Standard text style and the linetypes. Lookup, add and remove methods
 * dereference the typed fields, so the matching table must exist before they are called.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DxfException;
import de.torrino.drawing.DocumentException;
import de.torrino.drawing.ModelAccessor;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import unnamed.EmptyIterators;

/**
 * The symbol table section of a DXF file.
 * All table entries reside here.
 */
public final class SymbolTables extends DxfSection implements TableSet
{
  /**
   * Tag with group code 0 and the value "ENDTAB", the marker that closes a table in DXF.
   */
  static final unnamed.Tag endTabMarker = new unnamed.KeywordValue((short) 0, "ENDTAB");

  /**
   * Zero-length arrays handed to toArray so the returned array has the entry type; toArray
   * allocates a fitting array when the table has entries.
   */
  private static final DimStyle[] emptyDimStyles = new DimStyle[0];
  private static final TextStyle[] emptyStyles = new TextStyle[0];
  private static final Layer[] emptyLayers = new Layer[0];
  private static final LineType[] emptyLtypes = new LineType[0];
  private static final View[] emptyViews = new View[0];
  private static final Vport[] emptyVports = new Vport[0];
  private static final Ucs[] emptyUcs = new Ucs[0];
  private static final RegAppTableRecord[] emptyAppIds = new RegAppTableRecord[0];
  private static final BlockTableRecord[] emptyBlockRecords = new BlockTableRecord[0];

  /**
   * Each type pairs a DXF table name with a default handle; only the block record type also takes
   * a document version, which the reset loop checks through isCompatible.
   */
  static final SymbolTableType<Vport> vportType = new VportTableType(
    "VPORT", 8L);
  static final SymbolTableType<LineType> ltypeType = new LtypeTableType(
    "LTYPE", 5L);
  static final SymbolTableType<Layer> layerType = new LayerTableType(
    "LAYER", 2L);
  static final SymbolTableType<TextStyle> styleType = new StyleTableType(
    "STYLE", 3L);
  static final SymbolTableType<View> viewType = new ViewTableType(
    "VIEW", 6L);
  static final SymbolTableType<Ucs> ucsType = new UcsTableType(
    "UCS", 7L);
  static final SymbolTableType<RegAppTableRecord> appIdType = new AppIdTableType(
    "APPID", 9L);
  public static final SymbolTableType<DimStyle> dimStyleType = new DimStyleTableType(
    "DIMSTYLE", 10L);
  static final SymbolTableType<BlockTableRecord> blockRecordType = new BlockRecordTableType(
    "BLOCK_RECORD", 1L, DocumentVersion.BLOCK_RECORDS_SINCE);

  /**
   * Create a tables section with its essential default entries.
   *
   * @return the new tables section
   */
  static SymbolTables create(Document document)
  {
    // The one-argument constructor already creates the default tables, so the ensure calls below
    // find their typed fields set.
    SymbolTables tables = new SymbolTables(document);
    ModelAccessor.DEFAULT.createEntryWith(document, "TABLES", tables);

    // Create some essential tables
    tables.ensureLinetypes();
    tables.ensureLayer0();
    tables.ensureStandardStyle();
    // A DWG file brings its own dimension styles, and may have no Standard one
    if (document.getFormat() != DrawingFormat.Dwg)
      tables.ensureStandardDimStyle();
    // Acad documents get extra entries; the "*Active" viewport is only made for non-DWG formats,
    // with corners (1,1) and (50,50), center and snap base (10,10), height 100 and aspect ratio 1.
    if (document.isAcad())
    {
      if (document.getFormat() != DrawingFormat.Dwg)
      {
        Vport vport = new Vport("*Active", document);
        vport.getHandle().setValue(0xea);
        vport.setLowerLeft(new unnamed.MutablePoint2Impl(1, 1));
        vport.setUpperRight(new unnamed.MutablePoint2Impl(50, 50));
        vport.setViewCenter(new unnamed.VectorConstants(10, 10));
        vport.setSnapBase(new unnamed.VectorConstants(10, 10));
        vport.setDirection(new unnamed.Basis(0, 0, 1));
        vport.setTarget(new unnamed.MutablePoint());
        vport.setViewHeight(100);
        vport.setAspectRatio(1);
        tables.addVport(vport);
      }

      // Every Acad document gets the ACAD application id with handle 0x12; non-DWG formats also
      // get ACAD_PSEXT (0x9e) and ACAD_MLEADERVER (0x165).
      RegAppTableRecord r = new RegAppTableRecord("ACAD", document);
      r.getHandle().setValue(0x12);
      tables.addAppId(r);

      if (document.getFormat() != DrawingFormat.Dwg)
      {
        r = new RegAppTableRecord("ACAD_PSEXT", document);
        r.getHandle().setValue(0x9e);
        tables.addAppId(r);

        r = new RegAppTableRecord("ACAD_MLEADERVER", document);
        r.getHandle().setValue(0x165);
        tables.addAppId(r);
      }
    }
    return tables;
  }

  /**
   * Ordered list of the registered known tables; write, collectDeferred, reset and refreshTables
   * walk it, and its capacity of 9 matches the nine known types.
   */
  protected final List<SymbolTable<?>> tables = new ArrayList<>(9);

  protected SymbolTable<Vport> vportTable;
  protected SymbolTable<LineType> ltypeTable;
  protected SymbolTable<Layer> layerTable;
  protected SymbolTable<TextStyle> styleTable;
  protected SymbolTable<View> viewTable;
  protected SymbolTable<Ucs> ucsTable;
  protected SymbolTable<RegAppTableRecord> appIdTable;
  protected SymbolTable<DimStyle> dimStyleTable;
  protected SymbolTable<BlockTableRecord> blockRecordTable;
  /**
   * Stays null until addUnknown stores the first unknown record, so getExtraTables can return
   * null.
   */
  protected Collection<SymbolTable<UnknownTableRecord>> extraTables;

  /**
   * Create a Tables section with default tables
   *
   * @param document the database
   */
  SymbolTables(Document document)
  {
    this(document, true);
  }

  /**
   * Constructor
   *
   * @param document the database
   * @param createDefaults true if default tables have to be created
   */
  SymbolTables(Document document, boolean createDefaults)
  {
    super(document, "TABLES");
    // With createDefaults false every typed field stays null until a load method or readSection
    // creates its table.
    if (createDefaults)
    {
      for (SymbolTableType type : SymbolTable.knownTypes)
      {
        // Each known type's default table is created and then attached to the model.
        SymbolTable table = type.createDefault(this);
        ModelAccessor.DEFAULT.attachElement(table);
      }
    }
  }

  /**
   * Get the VPORT table, creating it if necessary.
   *
   * @param handle the VPORT handle
   *
   * @return the table
   */
  public SymbolTable<Vport> loadVportTable(long handle)
  {
    // The table is created only once; later calls ignore the handle argument and return the
    // existing table.
    if (vportTable == null)
      vportTable = vportType.createAndRegister(this, handle);
    return vportTable;
  }

  public Vport findVport(String name)
  {
    return vportTable.getByName(name);
  }

  /**
   * Adds through the document's addTableEntry rather than addVport and attaches at once; the
   * notify argument is not read here.
   */
  public Vport newVport(String name, boolean notify)
  {
    Document doc = getDocument();
    Vport v = new Vport(name, doc);
    doc.addTableEntry(v);
    v.attach();
    return v;
  }

  public Vport getOrCreateVport(String name)
  {
    // Returns an existing entry unchanged; otherwise a new viewport is added straight to the table
    // and attached.
    Vport result = findVport(name);
    if (result == null)
    {
      Debug.trace("Requiring new VPORT '%0'", name);
      result = new Vport(name, getDocument());
      addVport(result);
      result.attach();
    }
    return result;
  }

  /**
   * Get the LINETYPE table, creating it if necessary.
   *
   * @param handle the LINETYPE handle
   *
   * @return the table
   */
  public SymbolTable<LineType> loadLtypeTable(long handle)
  {
    if (ltypeTable == null)
      ltypeTable = ltypeType.createAndRegister(this, handle);
    return ltypeTable;
  }

  public LineType findLtype(String name)
  {
    // A null name is looked up as "Continuous"; any other name is uppercased first, so "dashed" is
    // looked up as "DASHED".
    if (name == null)
      name = "Continuous";
    else
      name = name.toUpperCase();
    return ltypeTable.getByName(name);
  }

  /**
   * Make sure a LTYPE with a given name exists.
   * Create an undefined one if not.
   *
   * @param name the LTYPE name
   *
   * @return the LTYPE (either found or new)
   */
  public LineType ensureLtype(String name)
  {
    return ensureLtype(name, 0);
  }

  /**
   * A handle of 0 leaves the handle the new LineType got from its constructor; ensureLinetypes
   * passes fixed values such as 0x16. Unlike findLtype the name is not uppercased.
   */
  private LineType ensureLtype(String name, long handle)
  {
    LineType ltype = ltypeTable.getByName(name);
    if (ltype == null)
    {
      Debug.trace("Requiring new LTYPE '%0'", name);
      ltype = new LineType(name, getDocument());
      if (handle != 0)
        ltype.getHandle().setValue(handle);
      addLtype(ltype);
      ltype.attach();
    }
    return ltype;
  }

  /**
   * Get the LAYER table, creating it if necessary.
   *
   * @param handle the LAYER handle
   *
   * @return the table
   */
  public SymbolTable<Layer> loadLayerTable(long handle)
  {
    if (layerTable == null)
      layerTable = layerType.createAndRegister(this, handle);
    return layerTable;
  }

  public Layer findLayer(String name)
  {
    // Null-safe: a null name yields null without touching the table.
    return name != null ? layerTable.getByName(name) : null;
  }

  public Layer newLayer(String name)
  {
    Document doc = getDocument();
    Layer l = new Layer(name, doc);
    doc.addTableEntry(l);
    l.attach();
    return l;
  }

  public Layer getOrCreateLayer(String name)
  {
    // Only a missing layer is created, then added directly and attached; an existing one is
    // returned as is.
    Layer result = layerTable.getByName(name);
    if (result == null)
    {
      Debug.trace("Requiring new LAYER '%0'", name);
      result = new Layer(name, getDocument());
      addLayer(result);
      result.attach();
    }
    return result;
  }

  /**
   * Get the STYLE table, creating it if necessary.
   *
   * @param handle the STYLE handle
   *
   * @return the table
   */
  public SymbolTable<TextStyle> loadStyleTable(long handle)
  {
    if (styleTable == null)
      styleTable = styleType.createAndRegister(this, handle);
    return styleTable;
  }

  public TextStyle findStyle(String name)
  {
    return styleTable.getByName(name);
  }

  public TextStyle newStyle(String name)
  {
    Document doc = getDocument();
    TextStyle s = new TextStyle(name, doc);
    doc.addTableEntry(s);
    s.attach();
    return s;
  }

  public TextStyle getOrCreateStyle(String name)
  {
    // A missing style starts as a duplicate of "Standard" renamed to the requested name, and only
    // without Standard as a bare TextStyle.
    TextStyle result = styleTable.getByName(name);
    if (result == null)
    {
      Debug.trace("Requiring new STYLE '%0'", name);
      TextStyle normal = findStyle("Standard");
      if (normal != null)
      {
        result = normal.duplicate();
        result.setName(name);
      }
      else
        result = new TextStyle(name, getDocument());
      addStyle(result);
      result.attach();
    }
    return result;
  }

  /**
   * Get the VIEW table, creating it if necessary.
   *
   * @param handle the VIEW handle
   *
   * @return the table
   */
  public SymbolTable<View> loadViewTable(long handle)
  {
    if (viewTable == null)
      viewTable = viewType.createAndRegister(this, handle);
    return viewTable;
  }

  public View findView(String name)
  {
    return viewTable.getByName(name);
  }

  public View getOrCreateView(String name)
  {
    View result = findView(name);
    if (result == null)
    {
      Debug.trace("Requiring new VIEW '%0'", name);
      result = new View(name, getDocument());
      addView(result);
      result.attach();
    }
    return result;
  }

  public SymbolTable<Ucs> loadUcsTable(long handle)
  {
    if (ucsTable == null)
      ucsTable = ucsType.createAndRegister(this, handle);
    return ucsTable;
  }

  public Ucs findUcs(String name)
  {
    return ucsTable.getByName(name);
  }

  public Ucs newUcs(String name)
  {
    Document doc = getDocument();
    Ucs u = new Ucs(name, doc);
    doc.addTableEntry(u);
    u.attach();
    return u;
  }

  public SymbolTable<RegAppTableRecord> loadAppIdTable(long handle)
  {
    if (appIdTable == null)
      appIdTable = appIdType.createAndRegister(this, handle);
    return appIdTable;
  }

  public RegAppTableRecord findAppId(String name)
  {
    return appIdTable.getByName(name);
  }

  /**
   * Make sure a RegAppTableRecord with a given name exists.
   * Create an undefined one if not.
   *
   * @param name the APPID name
   *
   * @return the APPID (either found or new)
   */
  public RegAppTableRecord getOrCreateAppId(String name, long handle)
  {
    // A handle of 0 keeps the handle the constructor gave; any other value is set on the new
    // record. An existing record keeps its own handle.
    RegAppTableRecord app = findAppId(name);
    if (app == null)
    {
      Debug.trace("Requiring new APPID '%0'", name);
      app = new RegAppTableRecord(name, getDocument());
      if (handle != 0)
        app.getHandle().setValue(handle);
      addAppId(app);
      app.attach();
    }
    return app;
  }

  public SymbolTable<DimStyle> loadDimStyleTable(long handle)
  {
    if (dimStyleTable == null)
      dimStyleTable = dimStyleType.createAndRegister(this, handle);
    return dimStyleTable;
  }

  public DimStyle findDimStyle(String name)
  {
    return dimStyleTable.getByName(name);
  }

  /**
   * Make sure a DimStyle with a given name exists.
   * Create an undefined one if not.
   *
   * @param name the DIMSTYLE name
   *
   * @return the DIMSTYLE (either found or new)
   */
  public DimStyle getOrCreateDimStyle(String name)
  {
    // Missing styles are created bare, not copied from Standard as getOrCreateStyle does for text
    // styles.
    DimStyle dim = findDimStyle(name);
    if (dim == null)
    {
      Debug.trace("Requiring new DIMSTYLE '%0'", name);
      dim = new DimStyle(name, getDocument());
      addDimStyle(dim);
      dim.attach();
    }
    return dim;
  }

  public SymbolTable<BlockTableRecord> loadBlockRecordTable(long handle)
  {
    if (blockRecordTable == null)
    {
      // For versions without block records this only logs a warning and still creates the table,
      // whereas addBlockRecord throws in that case.
      if (!getDocument().getVersion().supportsBlockRecords())
      {
        Debug.warn("Creating BLOCK_RECORDS table for version %0!", getDocument().getVersion());
      }
      blockRecordTable = blockRecordType.createAndRegister(this, handle);
    }
    return blockRecordTable;
  }

  BlockTableRecord newBlockRecord(String name, long handle)
  {
    // The block record table must exist; the assert only fires with assertions enabled, otherwise
    // addEntry below fails on null. The new record is not attached here.
    assert blockRecordTable != null;
    BlockTableRecord rec = new BlockTableRecord(name, getDocument());
    if (handle != 0)
      rec.getHandle().setValue(handle);
    blockRecordTable.addEntry(rec);
    return rec;
  }

  /**
   * Main read routine.
   * This loads the whole section.
   */
  @Override
  void readSection(unnamed.DxfReader h) throws DxfException
  {
    // Each pass handles one TABLE header; the loop ends on the first tag that is not group 0
    // "TABLE", which must then be ENDSEC.
    for (;;)
    {
      h.nextTag();
      String value = h.getStringValue();
      if (h.getCode() == 0 && "TABLE".equals(value))
      {
        h.nextTag();
        String tableName = h.getStringValue();
        // The tag after TABLE must be group 2 carrying the table name; any other code raises a
        // DxfException.
        if (h.getCode() != 2)
          throw new DxfException("err!UnexpectedGroup", h.getCode());
        SymbolTable table = null;
        // Unknown table names give a null type, so no table is made and the header groups below
        // are only skipped.
        SymbolTableType type = SymbolTable.typesByName.get(tableName);
        h.nextTag();
        // With a group 5 handle, a value of 0 makes the default table and any other value
        // registers the table under that handle.
        if (h.getCode() == 5)
        {
          if (type != null)
          {
            long handleValue = ObjectHandle.parseHandleOrZero(h.getStringValue());
            if (handleValue == 0)
              table = type.createDefault(this);
            else
              table = type.createAndRegister(this, handleValue);
          }
        }
        else
        {
          if (type != null)
          {
            table = type.createDefault(this);
            h.skip();
          }
        }
        // Reads header groups until a group 70 at depth 0 or a group 0; other groups are matched
        // into the table when one was made, and group 70 at deeper levels is passed over.
        for (;;)
        {
          unnamed.Tag tag = h.nextTag();
          if (h.getCode() == 70)
          {
            if (h.getDepth() > 0)
              continue;
          }
          else
          {
            if (h.getCode() != 0)
            {
              if (table != null)
                tag.matches(h.getContext(), table);
              continue;
            }
            h.skip();
          }
          break;
        }
        // Reads the records of this table, which come back through createRecord and endRecord on
        // this section.
        h.readInto(this);
      }
      else
        break;
    }
    if ("ENDSEC".equals(h.getStringValue()))
      return;
    // The exception carries the group code of the tag that was neither TABLE nor ENDSEC.
    throw new DxfException("err!UnexpectedGroup", h.getCode());
  }

  /**
   * Creates the entry of a table record; its name comes with group 2. Records of unknown tables
   * are skipped.
   */
  @Override
  public unnamed.ContentHandler createRecord(String type)
  {
    Document document = getDocument();
    // Entries are built empty and filled from the record's groups; an unknown table name gives
    // null.
    switch (type)
    {
      case "VPORT": return new Vport("", document);
      case "LTYPE": return new LineType(document);
      case "LAYER": return new Layer(document);
      case "STYLE": return new TextStyle(document);
      case "VIEW": return new View("", document);
      case "UCS": return new Ucs("", document);
      case "APPID": return new RegAppTableRecord("", document);
      case "DIMSTYLE": return new DimStyle("", document);
      case "BLOCK_RECORD": return new BlockTableRecord(document);
      default: return null;
    }
  }

  /**
   * Adds a table entry to its table when its groups are read.
   */
  @Override
  public void endRecord(unnamed.ContentHandler record, unnamed.ReadContext context)
  {
    // The record goes to its table through the document, not through the typed add methods.
    getDocument().addTableEntry((Table<?>) record);
    // Attached once all sections are read, like the entries made by newLayer and the like; block
    // records are attached by the references to their blocks.
    if (!(record instanceof BlockTableRecord))
      context.defer(((Table<?>) record)::attach);
  }

  Layer ensureLayer0()
  {
    // An existing layer "0" is kept; a new one gets handle 0x10 and is added but not attached
    // here.
    Layer layer0 = findLayer("0");
    if (layer0 == null)
    {
      layer0 = new Layer("0", getDocument());
      layer0.getHandle().setValue(0x10);
      addLayer(layer0);
    }
    return layer0;
  }

  void ensureLinetypes()
  {
    // Acad documents get ByBlock (0x14), ByLayer (0x15) and Continuous (0x16); others only
    // Continuous. Existing entries keep their handles.
    if (getDocument().isAcad())
    {
      ensureLtype("ByBlock", 0x14);
      ensureLtype("ByLayer", 0x15);
      ensureLtype("Continuous", 0x16);
    }
    else
    {
      ensureLtype("Continuous", 0x16);
    }
  }

  private void ensureStandardStyle()
  {
    // A new Standard style gets handle 0x11 and the default font from the document settings;
    // readContents runs with a fresh ReadContext after the style is in its table.
    if (findStyle("Standard") == null)
    {
      TextStyle standard = new TextStyle("Standard", getDocument());
      standard.getHandle().setValue(0x11);
      standard.setFontName(getDocument().getSettings().getDefaultFontName());
      addStyle(standard);
      standard.readContents(new unnamed.ReadContext(getDocument()));
    }
  }

  private void ensureStandardDimStyle()
  {
    // A new Standard dimension style gets handle 0x1b0 and has readContents run with a fresh
    // ReadContext once it is in the table.
    if (findDimStyle("Standard") == null)
    {
      DimStyle standard = new DimStyle("Standard", getDocument());
      standard.getHandle().setValue(0x1b0);
      addDimStyle(standard);
      standard.readContents(new unnamed.ReadContext(getDocument()));
    }
  }

  /**
   * Recreates missing tables compatible with the version, then the essential entries. Unlike
   * create, it does not ensure the Standard dimension style or the Acad viewport and application
   * ids.
   */
  @Override
  void reset()
  {
    super.reset();
    DocumentVersion version = getDocument().getVersion();
    // Names of the tables already in the list; extra tables for unknown names are not counted.
    Set<String> foundTables = EmptyIterators.mapInto(new HashSet<>(), tables, SymbolTable::getTableName);
    for (SymbolTableType t : SymbolTable.knownTypes)
    {
      // Only missing types that are compatible with the document version are created, so block
      // records are left out where isCompatible rejects the version.
      if (t.isCompatible(version) && ! foundTables.contains(t.getName()))
        t.createDefault(this);
    }

    // Create some essential tables
    ensureLinetypes();
    ensureLayer0();
    ensureStandardStyle();
  }

  public void accept(TableVisitor<?> visitor)
  {
    // Double dispatch: the visitor receives this whole section.
    visitor.visitTables(this);
  }

  public Layer[] getLayers()
  {
    // Builds a new array on each call, so changing it does not change the table.
    return layerTable.getEntries().toArray(emptyLayers);
  }

  public LineType[] getLinetypes()
  {
    return ltypeTable.getEntries().toArray(emptyLtypes);
  }

  public BlockTableRecord findBlockRecord(String name)
  {
    // Null-safe: returns null when no block record table exists.
    return blockRecordTable != null ? blockRecordTable.getByName(name) : null;
  }

  public NamedRegistry<List<TextStyle>> getStyleList()
  {
    // Returns the name index the style table's copyNameIndex hands back.
    return styleTable.copyNameIndex();
  }

  @Override
  public void addVport(Vport vport)
  {
    // The add and remove methods for the known kinds delegate to their typed field, which must
    // already be set.
    vportTable.addEntry(vport);
  }

  @Override
  public void addLtype(LineType ltype)
  {
    ltypeTable.addEntry(ltype);
  }

  @Override
  public void addLayer(Layer layer)
  {
    layerTable.addEntry(layer);
  }

  @Override
  public void addStyle(TextStyle style)
  {
    styleTable.addEntry(style);
  }

  @Override
  public void addView(View view)
  {
    viewTable.addEntry(view);
  }

  @Override
  public void addUcs(Ucs ucs)
  {
    ucsTable.addEntry(ucs);
  }

  @Override
  public void addAppId(RegAppTableRecord appId)
  {
    appIdTable.addEntry(appId);
  }

  @Override
  public void addDimStyle(DimStyle dimStyle)
  {
    dimStyleTable.addEntry(dimStyle);
  }

  @Override
  public void addBlockRecord(BlockTableRecord blockRecord)
  {
    // The table is made on demand only if the version supports block records, else a
    // DocumentException is thrown; the line after it reads blockRecordTable, so the default
    // creation must fill that field.
    if (blockRecordTable == null)
    {
      if (!getDocument().getVersion().supportsBlockRecords())
        throw new DocumentException("No BLOCK_RECORDs for this version!");
      blockRecordType.createDefault(this);
    }
    blockRecordTable.addEntry(blockRecord);
  }

  @Override
  public void addUnknown(UnknownTableRecord unknownRecord)
  {
    String tableName = unknownRecord.getTableName();
    SymbolTable<UnknownTableRecord> table = null;
    // Finds the extra table by exact, case-sensitive name; the first unknown record creates the
    // collection.
    if (extraTables != null)
    {
      for (SymbolTable<UnknownTableRecord> t : extraTables)
      {
        if (t.getTableName().equals(tableName))
        {
          table = t;
          break;
        }
      }
    } else
    {
      extraTables = new LinkedList<>();
    }
    // A name not yet seen gets a new table with handle 0, so two records of the same unknown table
    // "FOO" end up in one table.
    if (table == null)
    {
      table = new SymbolTable<>(getDocument(), tableName, 0);
      extraTables.add(table);
    }
    table.addEntry(unknownRecord);
  }

  @Override
  public boolean removeVport(Vport vport)
  {
    // Returns whatever the table's removeEntry reports.
    return vportTable.removeEntry(vport);
  }

  @Override
  public boolean removeLtype(LineType ltype)
  {
    return ltypeTable.removeEntry(ltype);
  }

  @Override
  public boolean removeLayer(Layer layer)
  {
    return layerTable.removeEntry(layer);
  }

  @Override
  public boolean removeStyle(TextStyle style)
  {
    return styleTable.removeEntry(style);
  }

  @Override
  public boolean removeView(View view)
  {
    return viewTable.removeEntry(view);
  }

  @Override
  public boolean removeUcs(Ucs ucs)
  {
    return ucsTable.removeEntry(ucs);
  }

  @Override
  public boolean removeAppId(RegAppTableRecord appId)
  {
    return appIdTable.removeEntry(appId);
  }

  @Override
  public boolean removeDimStyle(DimStyle dimStyle)
  {
    return dimStyleTable.removeEntry(dimStyle);
  }

  @Override
  public boolean removeBlockRecord(BlockTableRecord blockRecord)
  {
    // Unlike findBlockRecord, which returns null, removing without a block record table throws.
    if (blockRecordTable == null)
      throw new DocumentException("No BLOCK_RECORDs!");
    return blockRecordTable.removeEntry(blockRecord);
  }

  @Override
  public boolean removeUnknown(UnknownTableRecord unknownRecord)
  {
    // Returns false when there are no extra tables or none carries the record's table name; only
    // the first table with that name is tried.
    if (extraTables != null)
    {
      String tableName = unknownRecord.getTableName();
      for (SymbolTable t : extraTables)
      {
        if (t.getTableName().equals(tableName))
          return t.removeEntry(unknownRecord);
      }
    }
    return false;
  }

  public SymbolTable<Vport> getVportTable()
  {
    // These getters may return null for tables that were never created.
    return vportTable;
  }

  public SymbolTable<LineType> getLtypeTable()
  {
    return ltypeTable;
  }

  public SymbolTable<Layer> getLayerTable()
  {
    return layerTable;
  }

  public SymbolTable<TextStyle> getStyleTable()
  {
    return styleTable;
  }

  public SymbolTable<View> getViewTable()
  {
    return viewTable;
  }

  public SymbolTable<Ucs> getUcsTable()
  {
    return ucsTable;
  }

  public SymbolTable<RegAppTableRecord> getAppIdTable()
  {
    return appIdTable;
  }

  public SymbolTable<DimStyle> getDimStyleTable()
  {
    return dimStyleTable;
  }

  public SymbolTable<BlockTableRecord> getBlockRecordTable()
  {
    return blockRecordTable;
  }

  public Collection<SymbolTable<UnknownTableRecord>> getExtraTables()
  {
    return extraTables;
  }

  @Override
  public void write(unnamed.DxfWriter o)
  {
    // Writes the header, every known table in list order, then the extra tables, then the footer.
    super.writeHeader(o);
    for (SymbolTable<?> t : tables)
    {
      t.write(o);
    }
    if (extraTables != null)
    {
      for (SymbolTable<?> t : extraTables)
      {
        t.write(o);
      }
    }
    writeFooter(o);
  }

  public Collection<SymbolTable<?>> getAllTables()
  {
    // Builds a new list on each call, so adding to or removing from it does not change this
    // section.
    List<SymbolTable<?>> all = new LinkedList<>(tables);
    if (extraTables != null)
      all.addAll(extraTables);
    return all;
  }

  @Override
  void collectDeferred(Collection<Runnable> result)
  {
    // The result collection goes only to the superclass; each table's collectDeferred takes no
    // arguments.
    super.collectDeferred(result);

    for (SymbolTable<?> t : tables)
      t.collectDeferred();
    if (extraTables != null)
    {
      for (SymbolTable<?> t : extraTables)
        t.collectDeferred();
    }
  }

  /**
   * Reassign tables to a document
   *
   */
  public void refreshTables(Document document)
  {
    // Rebinds the records of the known tables in the list to the given document; extra tables are
    // not rebound here.
    for (SymbolTable<?> table : tables)
    {
      table.bindRecords(document);
    }
  }
}
