package de.torrino.drawing;

import de.torrino.ac.database.AttributeDefinitionEntity;
import de.torrino.ac.database.AttributeEntity;
import de.torrino.ac.database.AccessorFactory;
import de.torrino.ac.database.HandlerType;
import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockSection;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.DbColor;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.DbFile;
import de.torrino.ac.database.Table;
import de.torrino.ac.database.DescribeUtil;
import de.torrino.ac.database.Design;
import de.torrino.ac.database.DimensionAssociation;
import de.torrino.ac.database.DxfSection;
import de.torrino.ac.database.Entry;
import de.torrino.ac.database.EntitiesSection;
import de.torrino.ac.database.Filter;
import de.torrino.ac.database.Font;
import de.torrino.ac.database.Frame;
import de.torrino.ac.database.Handler;
import de.torrino.ac.database.Index;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.Layout;
import de.torrino.ac.database.Link;
import de.torrino.ac.database.Collector;
import de.torrino.ac.database.CollectorType;
import de.torrino.ac.database.Marker;
import de.torrino.ac.database.MeshEdge;
import de.torrino.ac.database.MeshFace;
import de.torrino.ac.database.EvalGraph;
import de.torrino.ac.database.MetaEntity;
import de.torrino.ac.database.Node;
import de.torrino.ac.database.Note;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.Ole2Frame;
import de.torrino.ac.database.OleEntity;
import de.torrino.ac.database.OleFrame;
import de.torrino.ac.database.PlotSettingsObject;
import de.torrino.ac.database.ShapeEntity;
import de.torrino.ac.database.State;
import de.torrino.ac.database.Symbol;
import de.torrino.ac.database.SymbolTables;
import de.torrino.ac.database.ThumbnailImage;
import de.torrino.ac.database.Vertex2D;
import de.torrino.ac.database.Vertex3D;
import de.torrino.ac.database.Viewport;
import de.torrino.util.FlagSet;

import java.util.Collection;

import unnamed.DxfReader;
import unnamed.Tag;

/**
 * Accessor for document internals.
 *
 */
public abstract class ModelAccessor {

    /**
     * Default accessor factory.
     */
    public final static AccessorFactory DEFAULT =
        new DefaultAccessorFactory();

    /**
     * Factory to create a new entry.
     */
    protected abstract Entry createEntry(Document model);

    /**
     * Factory to create a new entry with parameters.
     */
    protected abstract Entry createEntryWith(
        Document model, DocumentVersion version, EntryOptions options);

    /**
     * Assign an entry with parameters.
     */
    protected abstract void applyEntry(
        Entry entry, String identifier, Tag encode);

    /**
     * Factory to create a new block.
     */
    protected abstract DescribeUtil createBlock(Document model);

    /**
     * Sets an objects&apos;s flag.
     */
    protected abstract void setObjectFlag(
        BlockSection objects, boolean object);

    /**
     * Factory to create a new alternative block.
     */
    protected abstract DescribeUtil createBlockAlt(Document model);

    /**
     * Factory to create a new table.
     */
    protected abstract SymbolTables createTable(Document model);

    /**
     * Factory to create a new alternative table.
     */
    protected abstract SymbolTables createTableAlt(Document model);

    /**
     * Factory to create a new object.
     */
    protected abstract BlockSection createObject(Document model);

    /**
     * Factory to create a new class.
     */
    protected abstract EntitiesSection createClass(Document model);

    /**
     * Factory to create a new alternative class.
     */
    protected abstract EntitiesSection createClassAlt(Document model);

    /**
     * Factory to create a new node.
     */
    protected abstract Node createNode(Document model);

    /**
     * Factory to create a new alternative node.
     */
    protected abstract Node createNodeAlt(Document model);

    /**
     * Utility to remove a node.
     */
    protected abstract void removeNode(Node node);

    /**
     * Factory to create a new link.
     */
    protected abstract Link createLink(Document model);

    /**
     * Factory to create a new alternative link.
     */
    protected abstract Link createLinkAlt(Document model);

    /**
     * Factory to create a new set.
     */
    protected abstract ThumbnailImage createSet(Document model);

    /**
     * Factory to create a new item.
     */
    protected abstract DxfSection createItem(
        Document model, String identifier);

    /**
     * Handles the given actions for an item.
     */
    protected abstract void runAfter(
        DxfSection item, Collection<Runnable> runnable);

    /**
     * Loads an item&apos;s data.
     */
    protected abstract void loadItem(
        DxfSection item, DxfReader helper) throws DrawingException;

    /**
     * Unloads an item.
     */
    protected abstract void unloadItem(DxfSection item);

    /**
     * Sets a position for a handle.
     */
    protected abstract void setPosition(
        ObjectHandle descr, long state, boolean mode);

    /**
     * Links an entity with a handle.
     */
    protected abstract void linkElement(
        DbEntity<?> def, ObjectHandle descr);

    /**
     * Attaches an entity.
     */
    protected abstract void attachElement(DbEntity<?> file);

    /**
     * Detaches an entity.
     */
    protected abstract void detachElement(DbEntity<?> file);

    /**
     * Processes a record.
     */
    protected abstract void processRecord(Table<?> record);

    /**
     * Factory to create a new block.
     */
    protected abstract Block createElement(Document model, String name);

    /**
     * Factory to create a new block table record.
     */
    protected abstract BlockTableRecord createRef(
        Document model, String name, long stringValue);

    /**
     * Factory to create a new attribute definition.
     */
    protected abstract AttributeDefinitionEntity createSection(Document model);

    /**
     * Factory to create a new attribute.
     */
    protected abstract AttributeEntity createView(Document model);

    /**
     * Factory to create a new shape.
     */
    protected abstract ShapeEntity createGroup(Document model);

    /**
     * Like createRef, this yields a block table record for a name, but it takes no numeric value.
     */
    protected abstract BlockTableRecord createRefByName(Document model, String name);

    /**
     * Resolves the block of a block table record.
     */
    protected abstract Block resolveElement(BlockTableRecord objectDefinition);

    /**
     * Factory to create a new layout.
     */
    protected abstract Layout createStyle(Document model);

    /**
     * Factory to create a new font.
     */
    protected abstract Font createFont(Document model);

    /**
     * Factory to create a new design.
     */
    protected abstract Design createDesign(Document model);

    /**
     * Factory to create a new symbol.
     */
    protected abstract Symbol createSymbol(Document model);

    /**
     * Factory to create a new color.
     */
    protected abstract DbColor createBinding(Document model);

    /**
     * Factory to create a new dimension association.
     */
    protected abstract DimensionAssociation createBook(Document model);

    /**
     * Binds to an object.
     */
    protected abstract void bindWith(
        DimensionAssociation value, ObjectHandle blockTag);

    /**
     * Factory to create a new OLE frame.
     */
    protected abstract OleFrame createHandle(Document model);

    /**
     * Factory to create a new OLE2 frame.
     */
    protected abstract Ole2Frame createHelper(Document model);

    /**
     * Writes data into an OLE entity.
     */
    protected abstract void writeRecord(
        OleEntity<?> element, short identifier, byte[] data);

    /**
     * Factory to create a new file.
     */
    protected abstract DbFile createFile(Document model);

    /**
     * Factory to create a new meta entity.
     */
    protected abstract MetaEntity createMeta(Document model);

    /**
     * Factory to create a new layer.
     */
    protected abstract Layer createLayer(Document model);

    /**
     * Factory to create a new note object.
     */
    protected abstract Note createNote(Document model);

    /**
     * Factory to create a new plot settings object.
     */
    protected abstract PlotSettingsObject createHook(Document model);

    /**
     * Factory to create a new filter.
     */
    protected abstract Filter createFilter(Document model);

    /**
     * Factory to create a new frame.
     */
    protected abstract Frame createFrame(Document model);

    /**
     * Applies a block table record to a meta entity.
     */
    protected abstract void applyMeta(
        MetaEntity instance, BlockTableRecord blockDef);

    /**
     * Checks whether a viewport is supported.
     */
    protected abstract boolean isSupported(Viewport value);

    /**
     * Factory to create a mesh face.
     */
    protected abstract MeshFace createPatch(
        EvalGraph value, int x, int y);

    /**
     * Applies data to a mesh face.
     */
    protected abstract void applyPatch(
        MeshFace patch, int x1, int y1, int x2, int y2);

    /**
     * Factory to create a mesh edge.
     */
    protected abstract MeshEdge createPatchRange(
        EvalGraph value, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4);

    /**
     * Binds handlers.
     */
    protected abstract void bindHandler(HandlerType<?, ?, ?> biFunction, FlagSet<Handler> type);

    /**
     * Counterpart of bindHandler for listener bindings, paired with a set of Listener flags.
     */
    protected abstract void bindListener(CollectorType<?, ?> clientHandler, FlagSet<Collector> type);

    /**
     * Factory to create a new 2D vertex.
     */
    protected abstract Vertex2D createCursor(Document model);

    /**
     * Factory to create a new 3D vertex.
     */
    protected abstract Vertex3D createSelection(Document model);

    /**
     * Factory to create a state record.
     */
    protected abstract State createState(Document document);

    /**
     * Factory to create a index record.
     */
    protected abstract Index createIndex(Document document);

    /**
     * Factory to create a marker record.
     */
    protected abstract Marker createMarker(Document document);

    /**
     * Flushes an entity.
     */
    protected abstract void flushElement(DbEntity<?> entity);

}
