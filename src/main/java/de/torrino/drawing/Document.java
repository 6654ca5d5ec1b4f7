package de.torrino.drawing;

import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockSection;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.CodePage;
import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.DimStyle;
import de.torrino.ac.database.DrawingFormat;
import de.torrino.ac.database.DrawingHeader;
import de.torrino.ac.database.DxfHeaderReader;
import de.torrino.ac.database.EntitiesSection;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.Layout;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.NameCollection;
import de.torrino.ac.database.SummaryInfo;
import de.torrino.ac.database.SymbolTables;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.database.UniqueDictionaryView;
import de.torrino.i18n.Messages;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;
import de.torrino.util.io.Location;
import de.torrino.util.io.LookupMode;
import de.torrino.util.io.SearchScope;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.DrawingContext;
import unnamed.DxfReader;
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

    private final DocumentVersion version;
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
    /** The summary information of the file. */
    final SummaryInfo summaryInfo = new SummaryInfo();

    private DxfHeaderReader headerReader;
    private SymbolTables tables;
    private BlockSection blocks;
    private EntitiesSection entities;
    private Dictionary rootDictionary;
    private DrawingContext drawingContext;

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
        final ModelAccessor accessor = ModelAccessor.DEFAULT;
        if (stages.contains(InitStage.InitTables)) {
            tables = accessor.createTable(this);
        }
        if (stages.contains(InitStage.InitBlocks)) {
            blocks = accessor.createObject(this);
            entities = accessor.createClass(this);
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
     * Find a file the drawing refers to, such as an image. The name is looked up as it is, then,
     * by its last part, beside the drawing.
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
     * Gets the summary of the drawing: its summary information and its document properties.
     * @return merged summary, named after the drawing
     */
    public MergedEntity getMergedEntity() {
        final Object info = properties.get(SUMMARY_INFO_KEY);
        return new MergedEntity(getName(), summaryInfo, info instanceof DocumentInfo ? (DocumentInfo) info : null);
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
     * Gets the root dictionary of the OBJECTS section.
     * @return root dictionary
     */
    public Dictionary getRootDictionary() {
        return rootDictionary;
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
    public LineType getLineType(String name) {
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

    /**
     * Finish loading: the reporter is told that the drawing is complete.
     */
    @Override
    public void finish() {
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
