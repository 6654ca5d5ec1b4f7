package de.torrino.drawing;

import de.torrino.ac.database.AccessorFactory;
import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockSection;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.CodePage;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.DbColor;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.DescribeUtil;
import de.torrino.ac.database.DocumentTables;
import de.torrino.ac.database.RasterVariables;
import de.torrino.ac.database.SectionManager;
import de.torrino.ac.database.Table;
import de.torrino.ac.database.TableStyle;
import de.torrino.ac.database.UnknownTableRecord;
import de.torrino.ac.database.WipeoutVariables;
import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.DimStyle;
import de.torrino.ac.database.DrawingFormat;
import de.torrino.ac.database.DrawingHeader;
import de.torrino.ac.database.DxfHeaderReader;
import de.torrino.ac.database.DxfSection;
import de.torrino.ac.database.DictionaryVariable;
import de.torrino.ac.database.DrawingObject;
import de.torrino.ac.database.EntityByNameFactory;
import de.torrino.ac.database.ExtendedSettings;
import de.torrino.ac.database.MLineStyle;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.ObjectIndex;
import de.torrino.ac.database.ObjectRegistry;
import de.torrino.ac.database.ObjectTracker;
import de.torrino.ac.database.RegAppTableRecord;
import de.torrino.ac.database.Scale;
import de.torrino.ac.database.SchemaRegistry;
import de.torrino.ac.database.Ucs;
import de.torrino.ac.database.View;
import de.torrino.ac.database.Vport;
import de.torrino.ac.database.EntitiesSection;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.Layout;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.NameCollection;
import de.torrino.ac.database.SymbolTables;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.database.UniqueDictionaryView;
import de.torrino.ac.database.Viewport;
import de.torrino.ac.fonts.FontFace;
import de.torrino.ac.fonts.FontSet;
import de.torrino.i18n.Messages;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;
import de.torrino.util.io.Location;
import de.torrino.util.io.LookupMode;
import de.torrino.util.io.SearchScope;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import unnamed.DrawingContext;
import unnamed.DxfReader;
import unnamed.GlyphSource;
import de.torrino.ac.database.XRecord;
import unnamed.MergedEntity;
import unnamed.Ref;

/**
 * A drawing: its version and format, the settings it was read with, and the sections that hold
 * its content (header, tables, blocks, entities and objects).
 * <p>
 * A drawing also receives the progress and the messages of its loading and passes them on to the
 * reporter it was created with.
 * </p>
 */
public class Document implements ProgressReporter {

    /**
     * The release date of this module, {@code yyyy-MM-dd}. Drawing sources released before it
     * are outdated.
     */
    public static final String RELEASE_DATE = ModuleVersion.getReleaseDate();

    /** Key of the summary information in the properties. */
    private static final String SUMMARY_INFO_KEY = "AcDb:SummaryInfo";

    /** Name of the layout dictionary in the root dictionary. */
    private static final String LAYOUT_DICTIONARY = "ACAD_LAYOUT";

    private DocumentVersion version;
    private final DrawingFormat format;
    private final Configuration settings;
    private final boolean acad;
    private final ProgressReporter reporter;
    private final LoadContext loadContext;

    /** The reference to this drawing its parts keep, of the strength the settings ask for. */
    private final Ref<Document> documentRef;

    /** Where the drawing was read from, {@code null} if unknown. */
    private Location location;

    /** The header, created on first request by the database reader. */
    DrawingHeader header;
    /** The raw properties set while reading, by key. */
    final Map<String, Object> properties = new HashMap<>();
    /** What the database reader reports about the file beyond its objects. */
    final FileInfo summaryInfo = new FileInfo();

    private DxfHeaderReader headerReader;
    private SymbolTables tables;
    private BlockSection blocks;
    private EntitiesSection entities;
    private Dictionary rootDictionary;
    private DrawingContext drawingContext;

    /** The sections of the drawing by name, e.g. "TABLES". */
    private final Map<String, DxfSection> sections = new LinkedHashMap<>();
    /** The handles of the attached objects by value. */
    private final Map<Long, ObjectHandle> handles = new HashMap<>();
    /** The object types the drawing holds that were not read, and whether they are known. */
    private final Map<String, Boolean> objectTypes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final ObjectRegistry<DbEntity<?>> objectRegistry = new ObjectRegistry<>(this);
    private final ObjectIndex objectIndex = new ObjectIndex();
    /** The modeler data of the bodies, solids and regions read from a file, in the order read. */
    private final List<ExtendedSettings> bodies = new ArrayList<>();
    private final ObjectTracker objectTracker = new ObjectTracker();
    private final DescribeUtil describeUtil = new DescribeUtil();
    private SchemaRegistry schemaRegistry;
    /** The external drawings this drawing refers to, by block name. */
    private final Map<String, ModelHandle> xrefLinks = new LinkedHashMap<>();
    /** The fonts read so far by lower case name, {@code null} for fonts not found. */
    private final Map<String, FontFace> fonts = new HashMap<>();
    /** The tables and object collections, {@code null} if the drawing was created without tables. */
    private DocumentTables documentTables;
    /** Is the drawing being read? */
    private boolean loading;
    /** The viewports of the layouts that are registered as active. */
    private final List<Viewport> viewports = new ArrayList<>();

    /**
     * Create an empty drawing.
     * @param location    where the drawing comes from, may be {@code null}
     * @param version     the file format version
     * @param reporter    receiver of progress and messages, may be {@code null}
     * @param settings    the settings to read with
     * @param format      the file format
     * @param acad        was the drawing written by the original CAD application?
     * @param loadContext the environment of loading, {@code null} for the default
     */
    private Document(Location location, DocumentVersion version, ProgressReporter reporter, Configuration settings,
                     DrawingFormat format, boolean acad, LoadContext loadContext) {
        this.location = location;
        this.version = version;
        this.reporter = reporter;
        this.settings = settings;
        this.format = format;
        this.acad = acad;
        this.loadContext = loadContext != null ? loadContext : LoadContext.DEFAULT;
        this.documentRef = settings.getUnits().wrap(this);
    }

    /**
     * Read a DXF drawing from a stream of unknown length.
     * @param input    the DXF data, text or binary
     * @param reporter receiver of progress and messages, may be {@code null}
     * @param location where the data comes from
     * @param context  the environment of loading
     * @throws DrawingException if the data is broken
     */
    public Document(InputStream input, ProgressReporter reporter, Location location, LoadContext context) {
        this(input, -1, reporter, location, context);
    }

    /**
     * Read a DXF drawing.
     * @param input    the DXF data, text or binary
     * @param length   the length of the data, {@code -1} if unknown
     * @param reporter receiver of progress and messages, may be {@code null}
     * @param location where the data comes from
     * @param context  the environment of loading
     * @throws DrawingException if the data is broken
     */
    public Document(InputStream input, long length, ProgressReporter reporter, Location location, LoadContext context) {
        // The version is the oldest until the header names the real one.
        this(location, DocumentVersion.DEFAULT, reporter, ViewerConfig.DEFAULT_CONFIG, DrawingFormat.Dxf, true, context);
        loading = true;
        initialize(InitStage.allStages);
        new DxfReader(input, length, this, reporter).read();
        finish();
    }

    /**
     * Create a drawing with some of its sections.
     * @param location where the drawing comes from, may be {@code null}
     * @param version  the file format version
     * @param reporter receiver of progress and messages, may be {@code null}
     * @param settings the settings to read with
     * @param format   the file format
     * @param stages   the sections to create
     * @return the new drawing
     */
    public static Document create(Location location, DocumentVersion version, ProgressReporter reporter, Configuration settings,
                                  DrawingFormat format, FlagSet<InitStage> stages) {
        final Document document = new Document(location, version, reporter, settings, format, true, null);
        // The reader that asked for the drawing fills it and calls finish() at the end.
        document.loading = true;
        document.initialize(stages);
        return document;
    }

    /**
     * Create a new drawing with all sections.
     * @param version  the file format version
     * @param acad     was the drawing written by the original CAD application?
     * @param reporter receiver of progress and messages, may be {@code null}
     * @param settings the settings
     * @return the new drawing
     */
    public static Document create(DocumentVersion version, boolean acad, ProgressReporter reporter, Configuration settings) {
        final Document document = new Document(null, version, reporter, settings, DrawingFormat.Dxf, acad, null);
        document.initialize(InitStage.allStages);
        return document;
    }

    /**
     * Create the sections of the given stages.
     * @param stages the stages to run
     */
    private void initialize(FlagSet<InitStage> stages) {
        if (stages.contains(InitStage.InitTables)) {
            tables = ModelAccessor.DEFAULT.createTables(this);
            documentTables = new DocumentTables(this);
        }
        if (stages.contains(InitStage.InitBlocks)) {
            blocks = new BlockSection(this);
            entities = new EntitiesSection(this);
        }
        if (stages.contains(InitStage.InitObjects)) {
            rootDictionary = new Dictionary(this, true);
        }
    }

    /**
     * Gets the file format version.
     * @return version
     */
    public DocumentVersion getVersion() {
        return version;
    }

    /**
     * Gets what the file format version of the drawing supports, e.g. its dimension variables.
     * @return features of the version
     */
    public de.torrino.ac.database.VersionFeatures getFeatures() {
        return new de.torrino.ac.database.VersionFeatures(version);
    }

    /**
     * Gets the file format.
     * @return format
     */
    public DrawingFormat getFormat() {
        return format;
    }

    /**
     * Was the drawing written by the original CAD application?
     * @return {@code true} if so
     */
    public boolean isAcad() {
        return acad;
    }

    /**
     * Gets the code page of texts without their own.
     * @return code page
     */
    public CodePage getCodePage() {
        return settings.getDefaultCodePage();
    }

    /**
     * Gets the reference to this drawing that its parts keep instead of the drawing itself, so
     * the settings decide whether they keep it alive.
     * @return reference to this drawing
     */
    public Ref<Document> getDocumentRef() {
        return documentRef;
    }

    /**
     * Gets the environment the drawing was loaded in.
     * @return load context
     */
    public LoadContext getLoadContext() {
        return loadContext;
    }

    /**
     * Gets the key that marks the background tasks of this drawing.
     * @return the key
     */
    public Object getLoadKey() {
        return this;
    }

    /**
     * Gets where the drawing was read from.
     * @return location, {@code null} if unknown
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Sets where the drawing was read from.
     * @param location the location
     */
    public void setSource(Location location) {
        this.location = location;
    }

    /**
     * Gets the name of the drawing: the name of its file.
     * @return the name, empty if the drawing has no file
     */
    public String getName() {
        return location != null ? location.getName() : "";
    }

    /**
     * Find a file the drawing refers to, such as an image. The name is looked up as it is, then
     * as a path relative to the drawing, then, by its last part, beside the drawing.
     * @param name the name of the file as the drawing gives it
     * @return its location, {@code null} if it was not found
     */
    public Location locate(String name) {
        final LoadContext.ResourceLocator locator = loadContext.getResourceLocator();
        try {
            return locator.locate(name, LookupMode.Strict, SearchScope.Everywhere);
        } catch (IOException e) {
            Debug.trace(e);
        }
        final String realm = location != null ? location.getRealm() : null;
        if (realm != null) {
            try {
                return locator.locate(new File(realm, name.replace('\\', '/')).getPath(), LookupMode.Strict, SearchScope.Everywhere);
            } catch (IOException e) {
                Debug.trace(e);
            }
            final String baseName = new File(name.replace('\\', '/')).getName();
            try {
                return locator.locate(new File(realm, baseName).getPath(), LookupMode.Strict, SearchScope.Everywhere);
            } catch (IOException e) {
                Debug.trace(e);
            }
        }
        return null;
    }

    /**
     * Gets the reader of the DXF header, created on the first call.
     * @return header reader
     */
    public DxfHeaderReader getHeaderReader() {
        if (headerReader == null) {
            headerReader = new DxfHeaderReader(this);
        }
        return headerReader;
    }

    /**
     * Gets the summary of the drawing: its header variables and its document properties.
     * @return merged summary, named after the drawing
     */
    public MergedEntity getMergedEntity() {
        Object info = properties.get(SUMMARY_INFO_KEY);
        if (info == null) {
            // without a summary info section the DWGPROPS record of the root dictionary holds the properties
            final XRecord props = getRootDictionary().getEntry("DWGPROPS", XRecord.class);
            info = props == null ? null : DocumentInfo.fromDocument(props);
        }
        return new MergedEntity(getName(), getHeaderReader(), info instanceof DocumentInfo ? (DocumentInfo) info : null);
    }

    /**
     * Gets the access the database readers have to this drawing, created on the first call.
     * @return drawing context
     */
    public DrawingContext getDrawingContext() {
        if (drawingContext == null) {
            drawingContext = new DatabaseAdapter(this);
        }
        return drawingContext;
    }

    /**
     * Gets the symbol tables.
     * @return tables, {@code null} if the drawing was created without
     */
    public SymbolTables getSymbolTables() {
        return tables;
    }

    /**
     * Gets the BLOCKS section.
     * @return blocks
     */
    public BlockSection getBlocks() {
        return blocks;
    }

    /**
     * Gets the ENTITIES section.
     * @return entities section
     */
    public EntitiesSection getEntitiesSection() {
        return entities;
    }

    /**
     * Gets the entities of the model and paper space: the live view of the ENTITIES section.
     * @return entities, adding to them adds to the drawing
     */
    public Collection getEntities() {
        return entities.getVisibleView();
    }

    /**
     * Gets a session for copying objects within this drawing, e.g. to duplicate one; every call
     * gives a new session.
     * @return clone session
     */
    public de.torrino.ac.database.CloneSession getCloneSession() {
        return new de.torrino.ac.database.DocumentCloneSession(this);
    }

    /**
     * Gets the root dictionary of the OBJECTS section.
     * @return root dictionary
     */
    public Dictionary getRootDictionary() {
        return rootDictionary;
    }

    /**
     * Sets the root dictionary, e.g. the named object dictionary read from a DWG file.
     * @param rootDictionary root dictionary
     */
    public void setRootDictionary(Dictionary rootDictionary) {
        this.rootDictionary = rootDictionary;
    }

    /**
     * Gets the layouts. Versions before R2000 have none and give an empty collection that cannot
     * be added to.
     * @return layouts
     */
    public NameCollection<Layout> getLayouts() {
        if (!version.isR2000OrLater() || rootDictionary == null) {
            return new EmptyCollection<>(this);
        }
        Dictionary layouts = rootDictionary.getEntry(LAYOUT_DICTIONARY, Dictionary.class);
        if (layouts == null) {
            layouts = new Dictionary(this);
            rootDictionary.addEntry(LAYOUT_DICTIONARY, layouts);
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        final NameCollection<Layout> view = new UniqueDictionaryView(layouts, Layout.class);
        return view;
    }

    /**
     * Find a layer, creating it if the drawing has none of that name.
     * @param name layer name
     * @return the layer
     */
    public Layer findLayer(String name) {
        return tables.getOrCreateLayer(name);
    }

    /**
     * Find a block record.
     * @param name block name, e.g. {@code "*Model_Space"}
     * @return the block record, {@code null} if there is none of that name
     */
    public BlockTableRecord findBlockRecord(String name) {
        return tables.findBlockRecord(name);
    }

    /**
     * Find a block by its name.
     * @param name block name, e.g. {@code "*Model_Space"}
     * @return the block, {@code null} if there is none of that name
     */
    public Block findBlock(String name) {
        final BlockTableRecord record = tables.findBlockRecord(name);
        return record != null ? record.getBlock() : null;
    }

    /**
     * Find a text style.
     * @param name style name
     * @return the text style, {@code null} if there is none of that name
     */
    public TextStyle findTextStyle(String name) {
        return tables.findStyle(name);
    }

    /**
     * Find a dimension style.
     * @param name style name
     * @return the dimension style, {@code null} if there is none of that name
     */
    public DimStyle findDimStyle(String name) {
        return tables.findDimStyle(name);
    }

    /**
     * Gets all layers.
     * @return layers
     */
    public Layer[] getLayers() {
        return tables.getLayers();
    }

    /**
     * Gets the layer "0".
     * @return layer "0"
     */
    public Layer getZeroLayer() {
        return tables.findLayer("0");
    }

    /**
     * Gets the current layer, the layer of new entities. The drawing keeps no current layer of
     * its own, so it is layer "0".
     * @return the current layer
     */
    public Layer getCurrentLayer() {
        return getZeroLayer();
    }

    /**
     * Registers the modeler data of a body, solid or region read from a file.
     * @param body the modeler data
     */
    public void registerBody(ExtendedSettings body) {
        bodies.add(body);
    }

    /**
     * Gets all line types.
     * @return line types
     */
    public LineType[] getLineTypes() {
        return tables.getLinetypes();
    }

    /**
     * Find a line type.
     * @param name line type name
     * @return the line type, {@code null} if there is none of that name
     */
    public LineType findLineType(String name) {
        return tables.findLtype(name);
    }

    /**
     * Gets the line type "ByLayer".
     * @return the line type, {@code null} if the drawing has none
     */
    public LineType getByLayerLineType() {
        return tables.findLtype("ByLayer");
    }

    /**
     * Gets the line type "ByBlock".
     * @return the line type, {@code null} if the drawing has none
     */
    public LineType getByBlockLineType() {
        return tables.findLtype("ByBlock");
    }

    /**
     * Gets the default line type of new layers and styles: "Continuous".
     * @return the line type, {@code null} if the drawing has none
     */
    public LineType getDefaultLineType() {
        return tables.findLtype("Continuous");
    }

    /**
     * Does the drawing have its default line type?
     * @return {@code true} if the line type "Continuous" exists
     */
    public boolean hasDefaultLinetype() {
        return tables != null && getDefaultLineType() != null;
    }

    /**
     * Gets the text style "Standard".
     * @return the text style, {@code null} if the drawing has none
     */
    public TextStyle getStandardTextStyle() {
        return tables.findStyle("Standard");
    }

    // ------------------------------------------------------------------ settings and flags

    /**
     * Gets the settings the drawing was created with.
     * @return settings
     */
    public Configuration getSettings() {
        return settings;
    }

    /**
     * Gets the factory that creates the entities of the drawing by their DXF names.
     * @return entity factory of the settings
     */
    public EntityByNameFactory getEntityFactory() {
        return settings.getFactory();
    }

    /**
     * Do the objects of the drawing follow the changes of the objects they refer to? Only drawings
     * read for writing are edited, so only they keep the listeners that this needs.
     * @return {@code true} if property changes are passed on
     */
    public boolean isPropertyChangeEnabled() {
        return settings.getReadMode() == ReadMode.ReadForWriting;
    }

    /**
     * Is the drawing one of the drawing exchange format, whose records are groups of text (or their
     * binary form) rather than DWG objects?
     * @return {@code true} for a DXF drawing
     */
    public boolean isTextEnabled() {
        return format == DrawingFormat.Dxf;
    }

    /**
     * Does the drawing give its objects handles? Every version from R13 on does; older DXF files
     * have them if their header sets {@code $HANDLING}.
     * @return {@code true} if objects have handles
     */
    public boolean hasHandles() {
        return getVersion().isAtLeast(DocumentVersion.OWNER_HANDLE_SUPPORTED)
                || !handles.isEmpty();
    }

    /**
     * Can objects of the drawing have extension dictionaries and reactors (R13 and newer)?
     * @return {@code true} if so
     */
    public boolean hasExtensionData() {
        return getVersion().isAtLeast(DocumentVersion.OWNER_HANDLE_SUPPORTED);
    }

    /**
     * Do the tables of the drawing carry the data of newer versions (their handles and owners),
     * so that even an empty table is written?
     * @return {@code true} for R13 and newer
     */
    public boolean hasExtendedData() {
        return getVersion().isAtLeast(DocumentVersion.MODERN);
    }

    /**
     * Does the line type table hold the special line types "ByLayer" and "ByBlock" (R13 and newer)?
     * @return {@code true} if so
     */
    public boolean allowsSpecialTypes() {
        return getVersion().isAtLeast(DocumentVersion.MODERN);
    }

    /**
     * Gets the path of the file the drawing was read from; dumps of its data are written beside
     * it, with names that extend it.
     * @return the path, {@code null} if the drawing has no file
     */
    public String getFilePath() {
        return location != null ? location.getPath() : null;
    }

    /**
     * Gets what the database reader reported about the file beyond its objects.
     * @return file information
     */
    FileInfo getFileInfo() {
        return summaryInfo;
    }

    // ------------------------------------------------------------------ sections

    /**
     * Register a section under its name; the TABLES section becomes the tables of the drawing.
     * @param name    the name of the section
     * @param section the section
     */
    void addSection(String name, DxfSection section) {
        sections.put(name, section);
        if (section instanceof SymbolTables) {
            tables = (SymbolTables) section;
        }
    }

    /**
     * Read a section of a DXF file other than the header into the drawing. A section the drawing
     * does not have yet is created; the tasks it leaves for after reading go to the reader.
     * @param name   the name of the section
     * @param reader the reader, positioned after the name of the section
     * @throws DxfException if the data is broken
     */
    public void readSection(String name, DxfReader reader) throws DxfException {
        if (headerReader != null) {
            // The header comes first: from now on the drawing has the version it names.
            version = headerReader.getFormatVersion();
        }
        final AccessorFactory accessor = ModelAccessor.DEFAULT;
        DxfSection section = sections.get(name);
        if (section == null) {
            section = accessor.createSection(this, name);
            sections.put(name, section);
        }
        accessor.readSection(section, reader);
        final List<Runnable> tasks = new ArrayList<>();
        accessor.collectDeferred(section, tasks);
        tasks.forEach(reader.getContext()::defer);
    }

    /**
     * Write the drawing as DXF: the header, then CLASSES, TABLES, BLOCKS, ENTITIES and OBJECTS,
     * then the other sections read from the file, in the order read. End the file with
     * {@link unnamed.DxfWriter#close()}.
     * @param writer the output, writing this drawing
     */
    public void write(unnamed.DxfWriter writer) {
        writer.writeHeaderSection();
        final Map<String, DxfSection> order = new LinkedHashMap<>();
        for (String name : new String[] {"CLASSES", "TABLES", "BLOCKS", "ENTITIES", "OBJECTS"}) {
            order.put(name, ModelAccessor.DEFAULT.createSection(this, name));
        }
        // The sections read take the place of the empty ones made above, e.g. the kept CLASSES.
        order.putAll(sections);
        for (DxfSection section : order.values()) {
            if (section != null) {
                section.write(writer);
            }
        }
    }

    /**
     * Gets the tables and object collections of the drawing.
     * @return tables, {@code null} if the drawing was created without tables
     */
    public DocumentTables getTables() {
        return documentTables;
    }

    /**
     * Gets the header variables that the objects of the drawing consult, created on the first
     * call with the unit system of the settings.
     * @return header
     */
    public DrawingHeader getHeader() {
        if (header == null) {
            header = new DrawingHeader();
            header.setMeasurement(settings.getUnitSystem());
        }
        return header;
    }

    /**
     * Is the drawing being read? A drawing read from a file is until {@link #finish()}.
     * @return {@code true} while reading
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Add a block, e.g. a copy from another drawing, to the BLOCKS section.
     * @param block the block
     */
    public void attachBlock(Block block) {
        blocks.add(block);
    }

    /**
     * Add an entry, e.g. a copy from another drawing, to its symbol table.
     * @param entry the table entry
     */
    public void addTableEntry(Table<?> entry) {
        if (entry instanceof Layer) {
            tables.addLayer((Layer) entry);
        } else if (entry instanceof LineType) {
            tables.addLtype((LineType) entry);
        } else if (entry instanceof TextStyle) {
            tables.addStyle((TextStyle) entry);
        } else if (entry instanceof DimStyle) {
            tables.addDimStyle((DimStyle) entry);
        } else if (entry instanceof BlockTableRecord) {
            tables.addBlockRecord((BlockTableRecord) entry);
        } else if (entry instanceof View) {
            tables.addView((View) entry);
        } else if (entry instanceof Ucs) {
            tables.addUcs((Ucs) entry);
        } else if (entry instanceof Vport) {
            tables.addVport((Vport) entry);
        } else if (entry instanceof RegAppTableRecord) {
            tables.addAppId((RegAppTableRecord) entry);
        } else if (entry instanceof UnknownTableRecord) {
            tables.addUnknown((UnknownTableRecord) entry);
        }
    }

    // ------------------------------------------------------------------ handles and objects

    /**
     * An object got its handle or became active.
     * @param handle the handle of the object
     */
    void attach(ObjectHandle handle) {
        if (handle != null && handle.getValue() != 0) {
            handles.put(handle.getValue(), handle);
        }
    }

    /**
     * An object was deactivated.
     * @param handle the handle of the object
     */
    void detach(ObjectHandle handle) {
        if (handle != null) {
            handles.remove(handle.getValue(), handle);
        }
    }

    /**
     * A handle changed its value: its object moves to the new value.
     * @param oldValue the value before
     */
    void move(long oldValue) {
        final ObjectHandle handle = handles.remove(oldValue);
        if (handle != null) {
            handles.put(handle.getValue(), handle);
        }
    }

    /**
     * Find the handle of an object of the drawing.
     * @param value the handle value
     * @return the handle, {@code null} if no object of the drawing has it
     */
    public ObjectHandle findHandle(long value) {
        return handles.get(value);
    }

    /**
     * Gets the registry of the non-graphical objects read from the file.
     * @return object registry
     */
    public ObjectRegistry<DbEntity<?>> getObjectRegistry() {
        return objectRegistry;
    }

    /**
     * Gets the index of the active non-graphical objects, e.g. extension dictionaries.
     * @return object index
     */
    public ObjectIndex getObjectIndex() {
        return objectIndex;
    }

    /**
     * Gets the tracker of the objects whose solid data is followed.
     * @return object tracker
     */
    public ObjectTracker getObjectTracker() {
        return objectTracker;
    }

    /**
     * Gets the count of the active objects of the drawing by type.
     * @return the counter
     */
    public DescribeUtil getDescribeUtil() {
        return describeUtil;
    }

    /**
     * Gets the registry of the data schemas of the drawing, created on the first call.
     * @return schema registry
     */
    public SchemaRegistry getSchemaRegistry() {
        if (schemaRegistry == null) {
            schemaRegistry = new SchemaRegistry(this);
        }
        return schemaRegistry;
    }

    /**
     * Note an object type of the file that was not read into an object of its own.
     * @param name the object type
     */
    public void registerObjectType(String name) {
        registerObjectType(name, false);
    }

    /**
     * Note an object type of the file that was not read into an object of its own.
     * @param name  the object type
     * @param known {@code true} if the type is known and only kept as unknown object
     */
    public void registerObjectType(String name, boolean known) {
        if (objectTypes.put(name, known) == null) {
            Debug.trace("%0: object type %1 (%2)", getName(), name, known ? "known" : "unknown");
        }
    }

    // ------------------------------------------------------------------ table entries

    /**
     * Gets a layer.
     * @param name layer name, case does not matter
     * @return the layer, {@code null} if there is none of that name
     */
    public Layer getLayer(String name) {
        return tables.findLayer(name);
    }

    /**
     * Is there a layer of this name?
     * @param name layer name, case does not matter
     * @return {@code true} if so
     */
    public boolean containsLayerName(String name) {
        return getLayer(name) != null;
    }

    /**
     * Create a new layer and add it to its table, or give the existing one of that name.
     * @param name layer name
     * @return the new layer
     */
    public Layer createLayer(String name) {
        final Layer existing = tables.findLayer(name); // e.g. layer "0" of a new drawing
        return existing != null ? existing : tables.newLayer(name);
    }

    /**
     * Create a new line type, or give the existing one of that name.
     * @param name line type name
     * @return the line type
     */
    public LineType createLineType(String name) {
        return tables.ensureLtype(name);
    }

    /**
     * Create a new text style and add it to its table.
     * @param name style name
     * @return the new text style
     */
    public TextStyle createTextStyle(String name) {
        return tables.newStyle(name);
    }

    /**
     * Find a text style, creating it if the drawing has none of that name.
     * @param name style name
     * @return the text style
     */
    public TextStyle findOrCreateStyle(String name) {
        return tables.getOrCreateStyle(name);
    }

    /**
     * Find a coordinate system.
     * @param name its name
     * @return the coordinate system, {@code null} if there is none of that name
     */
    public Ucs findUcs(String name) {
        return tables.findUcs(name);
    }

    /**
     * Create a new coordinate system and add it to its table.
     * @param name its name
     * @return the new coordinate system
     */
    public Ucs createUcs(String name) {
        return tables.newUcs(name);
    }

    /**
     * Find a view, creating it if the drawing has none of that name.
     * @param name view name
     * @return the view
     */
    public View findView(String name) {
        return tables.getOrCreateView(name);
    }

    /**
     * Create a new viewport table entry and add it to its table.
     * @param name   viewport name, e.g. {@code "*Active"}
     * @param notify tell the listeners of the table?
     * @return the new viewport
     */
    public Vport createViewport(String name, boolean notify) {
        return tables.newVport(name, notify);
    }

    /**
     * Find an application id, creating it with the given handle if the drawing has none of that
     * name.
     * @param name   application name
     * @param handle handle of a new entry
     * @return the application id
     */
    public RegAppTableRecord getOrCreateRegApp(String name, long handle) {
        return tables.getOrCreateAppId(name, handle);
    }

    /**
     * Find a block record, creating it if the drawing has none of that name.
     * @param name block name
     * @return the block record
     */
    public BlockTableRecord findNamedTable(String name) {
        final BlockTableRecord record = tables.findBlockRecord(name);
        return record != null ? record : ModelAccessor.DEFAULT.createBlockRecord(this, name);
    }

    // ------------------------------------------------------------------ named objects

    /**
     * Gets an entry of a dictionary of the root dictionary.
     * @param dictionary name of the dictionary in the root dictionary
     * @param name       name of the entry
     * @param type       type of the entry
     * @return the entry, {@code null} if there is none
     */
    private <T extends DbEntity<?>> T findNamedObject(String dictionary, String name, Class<T> type) {
        final Dictionary d = rootDictionary != null ? rootDictionary.getEntry(dictionary, Dictionary.class) : null;
        return d != null ? d.getEntry(name, type) : null;
    }

    /**
     * Find a multi-line style.
     * @param name style name
     * @return the style, {@code null} if there is none of that name
     */
    public MLineStyle getMLineStyle(String name) {
        return findNamedObject("ACAD_MLINESTYLE", name, MLineStyle.class);
    }

    /**
     * Find a variable of the variable dictionary, e.g. {@code "CANNOSCALE"}.
     * @param name variable name
     * @return the variable, {@code null} if there is none of that name
     */
    public DictionaryVariable findVariable(String name) {
        return findNamedObject("AcDbVariableDictionary", name, DictionaryVariable.class);
    }

    /**
     * Find a layout.
     * @param name layout name
     * @return the layout, {@code null} if there is none of that name
     */
    public Layout findEntry(String name) {
        return findNamedObject(LAYOUT_DICTIONARY, name, Layout.class);
    }

    /**
     * Gets a named object of the root dictionary, adding a new one if the drawing has none.
     * @param name    name of the object in the root dictionary
     * @param type    type of the object
     * @param creator creates a new object for this drawing
     * @return the object, {@code null} if the drawing has no objects section
     */
    private <T extends DbEntity<?>> T getOrAddNamedObject(String name, Class<T> type, Function<Document, T> creator) {
        if (rootDictionary == null) {
            return null;
        }
        T object = rootDictionary.getEntry(name, type);
        if (object == null) {
            object = creator.apply(this);
            rootDictionary.addEntry(name, object);
        }
        return object;
    }

    /**
     * Gets the variables of the raster images of the drawing.
     * @return raster variables, added if the drawing had none
     */
    public RasterVariables getRasterVariables() {
        return getOrAddNamedObject("ACAD_IMAGE_VARS", RasterVariables.class, RasterVariables::new);
    }

    /**
     * Gets the variables of the wipeouts of the drawing.
     * @return wipeout variables, added if the drawing had none
     */
    public WipeoutVariables getWipeoutVariables() {
        return getOrAddNamedObject("ACAD_WIPEOUT_VARS", WipeoutVariables.class, WipeoutVariables::new);
    }

    /**
     * Gets the manager of the section objects of the drawing.
     * @return section manager, added if the drawing had none
     */
    public SectionManager getSectionManager() {
        return getOrAddNamedObject("AcDbSectionManager", SectionManager.class, SectionManager::new);
    }

    /**
     * Gets the table style of tables without one of their own: "Standard", else the first one.
     * @return table style, {@code null} if the drawing has none
     */
    public TableStyle getTableStyle() {
        final Dictionary d = rootDictionary != null ? rootDictionary.getEntry("ACAD_TABLESTYLE", Dictionary.class) : null;
        if (d == null) {
            return null;
        }
        final TableStyle standard = d.getEntry("Standard", TableStyle.class);
        if (standard != null) {
            return standard;
        }
        for (String name : d.getEntryNames()) {
            final TableStyle style = d.getEntry(name, TableStyle.class);
            if (style != null) {
                return style;
            }
        }
        return null;
    }

    /**
     * Find a named color of a color book.
     * @param name name of the color, as the color dictionary has it
     * @return the color, {@code null} if there is none of that name
     */
    public DbColor getDbColor(String name) {
        return findNamedObject("ACAD_COLOR", name, DbColor.class);
    }

    /**
     * Gets the plot style of layers without one: "Normal".
     * @return plot style, {@code null} if the drawing has none
     */
    public DbObjectBase<?> getDefaultPlotStyle() {
        return findNamedObject("ACAD_PLOTSTYLENAME", "Normal", DbObjectBase.class);
    }

    /**
     * Gets the annotation scales of the drawing.
     * @return the scales of the scale list, empty if there is none
     */
    public Collection<Scale> getScales() {
        final Dictionary d = rootDictionary != null ? rootDictionary.getEntry("ACAD_SCALELIST", Dictionary.class) : null;
        if (d == null) {
            return Collections.emptyList();
        }
        final List<Scale> scales = new ArrayList<>();
        for (String name : d.getEntryNames()) {
            final Scale scale = d.getEntry(name, Scale.class);
            if (scale != null) {
                scales.add(scale);
            }
        }
        return scales;
    }

    /**
     * Find an annotation scale by its name, e.g. {@code "1:50"}.
     * @param description the name of the scale
     * @return the scale, {@code null} if there is none of that name
     */
    public Scale findScaleByDescription(String description) {
        for (Scale scale : getScales()) {
            if (description.equalsIgnoreCase(scale.getName())) {
                return scale;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ fonts

    /**
     * Find a font by the name a text style or a text gives it: a file name with or without the
     * extension {@code .shx}, or a font descriptor {@code name|b1|i0...} whose first part is the
     * name. The font file is looked for as named, beside the drawing and in the local font
     * directories of the settings; a font is read once per drawing. Only SHX fonts are read.
     * @param name    the name of the font
     * @param fontSet the font set of the caller, may be {@code null}; fonts are looked up by the
     *                drawing alone
     * @return the font, {@code null} if it is not found or cannot be read
     */
    public FontFace findFont(String name, FontSet fontSet) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        final int bar = name.indexOf('|');
        final String fileName = (bar >= 0 ? name.substring(0, bar) : name).trim();
        final String key = fileName.toLowerCase(Locale.ROOT);
        if (fonts.containsKey(key)) {
            return fonts.get(key);
        }
        final FontFace font = loadFont(fileName);
        fonts.put(key, font);
        return font;
    }

    /**
     * Read a font file.
     * @param fileName the name of the font file, the extension {@code .shx} may be left off
     * @return the font, {@code null} if it is not found or cannot be read
     */
    private FontFace loadFont(String fileName) {
        final String shxName = new File(fileName).getName().contains(".") ? fileName : fileName + ".shx";
        Location found = locate(shxName);
        for (Iterator<String> dirs = settings.getLocalFontDirs().iterator(); found == null && dirs.hasNext(); ) {
            final File file = new File(dirs.next(), new File(shxName.replace('\\', '/')).getName());
            if (file.isFile()) {
                found = locate(file.getPath());
            }
        }
        if (found == null) {
            Debug.trace("%0: font %1 not found", getName(), fileName);
            return null;
        }
        final GlyphSource font = new GlyphSource(found.getPath(), found.getName());
        try (InputStream in = found.open()) {
            font.read(in, null, (int) found.getLength());
            return font;
        } catch (IOException e) {
            Debug.trace(e);
            return null;
        }
    }

    // ------------------------------------------------------------------ external references

    /**
     * Gets the external drawings this drawing refers to.
     * @return the links, in the order they were loaded
     */
    public Collection<ModelHandle> getXrefLinks() {
        return Collections.unmodifiableCollection(xrefLinks.values());
    }

    /**
     * Load an external drawing a block refers to; the same block name gives the same link.
     * @param name    block name
     * @param path    path of the external drawing as the block gives it
     * @param overlay is the reference an overlay (not passed on to drawings that refer to this one)?
     * @return the link to the external drawing
     */
    public ModelHandle loadXref(String name, String path, boolean overlay) {
        return xrefLinks.computeIfAbsent(name.toUpperCase(Locale.ROOT), key -> new ExternalDrawingHandle(this, path, name).load());
    }

    /**
     * Drop the link to an external drawing.
     * @param link    the link
     * @param overlay was the reference an overlay?
     */
    public void unloadXref(ModelHandle link, boolean overlay) {
        xrefLinks.values().remove(link);
    }

    // ------------------------------------------------------------------ audit

    /**
     * Repair the known errors of the drawing: table entries with an empty name and blocks that
     * insert themselves, directly or through other blocks. The drawing gets the progress and the
     * notes of the repairs.
     * @param filter asked with the description of each repair, e.g. {@link Fixer#ALL_NAMES}
     * @return the errors found and the repairs made
     */
    public Tally audit(java.util.function.Predicate<String> filter) {
        return new EmptyNameFixer().fix(this, this, filter).plus(new NestingFixer().fix(this, this, filter));
    }

    // ------------------------------------------------------------------ viewports

    /**
     * A viewport became active.
     * @param viewport the viewport
     */
    public void register(Viewport viewport) {
        if (!viewports.contains(viewport)) {
            viewports.add(viewport);
        }
    }

    /**
     * A viewport is no longer active.
     * @param viewport the viewport
     */
    public void unregister(Viewport viewport) {
        viewports.remove(viewport);
    }

    /**
     * Finish loading: the reporter is told that the drawing is complete.
     */
    @Override
    public void finish() {
        loading = false;
        if (reporter != null) {
            reporter.finish();
        }
    }

    /**
     * Add a plain text to the log of the drawing.
     * @param text the text
     */
    public void log(String text) {
        notifyInfo(text);
    }

    @Override
    public void setProgress(double progress) {
        if (reporter != null) {
            reporter.setProgress(progress);
        }
    }

    @Override
    public void notifyInfo(String key, Object... arguments) {
        Debug.message("%0: %1", getName(), Messages.format(key, arguments));
        if (reporter != null) {
            reporter.notifyInfo(key, arguments);
        }
    }

    @Override
    public void notifyWarning(String key, Object... arguments) {
        Debug.warn("%0: %1", getName(), Messages.format(key, arguments));
        if (reporter != null) {
            reporter.notifyWarning(key, arguments);
        }
    }

    @Override
    public String toString() {
        return String.format("Document[%s, %s %s]", getName(), format, version);
    }
}
