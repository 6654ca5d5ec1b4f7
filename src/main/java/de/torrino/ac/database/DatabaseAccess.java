package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Access of the database reader of a drawing to the parts of the database that only this package
 * reaches: the constructors of the objects it reads and the setters of their read-only values.
 * The drawing's reader context forwards to the one instance.
 */
public final class DatabaseAccess {

    /** The one instance. */
    public static final DatabaseAccess INSTANCE = new DatabaseAccess();

    /** The handlers registered for types of objects, with their options. */
    private final Map<HandlerType<?, ?, ?>, FlagSet<Handler>> handlers = new ConcurrentHashMap<>();
    /** The collectors registered for types of objects, with their options. */
    private final Map<CollectorType<?, ?>, FlagSet<Collector>> collectors = new ConcurrentHashMap<>();

    private DatabaseAccess() {
    }

    /**
     * @param record a block record
     * @return the block of the record, created and added to the drawing's blocks if it has none
     */
    public Block getOrCreateBlock(BlockTableRecord record) {
        return record.getOrCreateBlock();
    }

    /**
     * @param document the drawing
     * @return a new attribute definition
     */
    public AttributeDefinitionEntity createAttributeDefinition(Document document) {
        return new AttributeDefinitionEntity(document);
    }

    /**
     * @param document the drawing
     * @return a new attribute
     */
    public AttributeEntity createAttribute(Document document) {
        return new AttributeEntity(document);
    }

    /**
     * @param document the drawing
     * @return a new shape
     */
    public ShapeEntity createShape(Document document) {
        return new ShapeEntity(document);
    }

    /**
     * @param document the drawing
     * @return a new layout
     */
    public Layout createLayout(Document document) {
        return new Layout(document);
    }

    /**
     * @param document the drawing
     * @return a new text style collection
     */
    public TextStyleTable getTextStyleTable(Document document) {
        return new TextStyleTable();
    }

    /**
     * @param document the drawing
     * @return a new dimension style collection
     */
    public DimStyleTable getDimStyleTable(Document document) {
        return new DimStyleTable();
    }

    /**
     * @param document the drawing
     * @return a new color of a color book
     */
    public DbColor createDbColor(Document document) {
        return new DbColor(document);
    }

    /**
     * @param document the drawing
     * @return a new dimension association
     */
    public DimensionAssociation createDimensionAssociation(Document document) {
        return new DimensionAssociation(document);
    }

    /**
     * Set the dimension a dimension association belongs to.
     * @param association the dimension association
     * @param dimension   the handle of the dimension
     */
    public void setAssociatedEntity(DimensionAssociation association, ObjectHandle dimension) {
        association.setAssociatedEntity(dimension);
    }

    /**
     * @param document the drawing
     * @return a new OLE frame
     */
    public OleFrame createOleFrame(Document document) {
        return new OleFrame(document);
    }

    /**
     * @param document the drawing
     * @return a new OLE2 frame
     */
    public Ole2Frame createOle2Frame(Document document) {
        return new Ole2Frame(document);
    }

    /**
     * Set the data of an OLE entity.
     * @param entity  the entity
     * @param version the OLE version
     * @param data    the OLE data
     */
    public void setOleData(OleEntity<?> entity, short version, byte[] data) {
        entity.setFlags(version);
        entity.setOleData(data);
    }

    /**
     * @param document the drawing
     * @return a new group collection
     */
    public GroupTable getGroupTable(Document document) {
        return new GroupTable();
    }

    /**
     * @param document the drawing
     * @return a new group
     */
    public Group createGroup(Document document) {
        return new Group(document);
    }

    /**
     * Set the type flags of a polyline read from a file.
     * @param polyline the polyline
     * @param flags    the flags
     */
    public void setTypeFlags(AbstractPolyline<?, ?, ?> polyline, FlagSet<PolylineTypeFlag> flags) {
        polyline.setFlags(flags);
    }

    /**
     * Set the type flags of a mesh read from a file.
     * @param mesh  the mesh
     * @param flags the flags
     */
    public void setTypeFlags(VertexContainerEntity mesh, FlagSet<PolylineTypeFlag> flags) {
        mesh.setFlags(flags);
    }

    /**
     * Register a handler for a type of objects.
     * @param type    the type of objects
     * @param options the options of the handler
     */
    public void registerHandler(HandlerType<?, ?, ?> type, FlagSet<Handler> options) {
        handlers.put(type, options);
    }

    /**
     * Register a collector for a type of objects.
     * @param type    the type of objects
     * @param options the options of the collector
     */
    public void registerCollector(CollectorType<?, ?> type, FlagSet<Collector> options) {
        collectors.put(type, options);
    }

    /**
     * @param document the drawing
     * @return a new vertex of a 2D polyline
     */
    public Vertex2D createVertex2D(Document document) {
        return new Vertex2D(document);
    }

    /**
     * @param document the drawing
     * @return a new vertex of a 3D polyline
     */
    public Vertex3D createVertex3D(Document document) {
        return new Vertex3D(document);
    }

    /**
     * @param document the drawing
     * @return a new section collection
     */
    public SectionTable getSectionTable(Document document) {
        return new SectionTable();
    }

    /**
     * @param document the drawing
     * @return the registry of the objects of the drawing
     */
    public ObjectRegistry<DbEntity<?>> getRegistry(Document document) {
        return document.getObjectRegistry();
    }

    /**
     * @param document the drawing
     * @return a new plot collection
     */
    public PlotTable getPlotTable(Document document) {
        return new PlotTable();
    }

    /**
     * @param document the drawing
     * @return a new scale collection
     */
    public ScaleTable getScaleTable(Document document) {
        return new ScaleTable();
    }

    /**
     * @param document the drawing
     * @return a new image collection
     */
    public ImageTable getImageTable(Document document) {
        return new ImageTable();
    }

    /**
     * @param document the drawing
     * @return a new spatial collection
     */
    public SpatialTable getSpatialTable(Document document) {
        return new SpatialTable();
    }

    /**
     * @param document the drawing
     * @return new plot settings
     */
    public PlotSettingsObject createPlotSettings(Document document) {
        return new PlotSettingsObject(document);
    }

    /**
     * @param document the drawing
     * @return a new field collection
     */
    public FieldTable getFieldTable(Document document) {
        return new FieldTable();
    }

    /**
     * @param document the drawing
     * @return a new font collection
     */
    public FontTable getFontTable(Document document) {
        return new FontTable();
    }

    /**
     * Set the block whose entities a sort table orders.
     * @param table  the sort table
     * @param record the block record
     */
    public void setSortEntsBlock(SortEntsTable table, BlockTableRecord record) {
        table.setBlock(record);
    }

    /**
     * Give an object another handle value.
     * @param handle    the handle
     * @param value     the new value
     * @param isPrivate {@code true} if the value comes from reading a file
     */
    public void setHandle(ObjectHandle handle, long value, boolean isPrivate) {
        handle.setValue(value, isPrivate);
    }

    /**
     * Give the block record of a layout block its handle, creating the record if the drawing has
     * none of that name.
     * @param document the drawing
     * @param name     block name, e.g. {@code "*Model_Space"}
     * @param value    the handle value
     */
    public void setBlockHandle(Document document, String name, long value) {
        document.findNamedTable(name).getObjectHandle().setValue(value, true);
    }

    /**
     * Add a persistent reactor to an object.
     * @param object  the object
     * @param reactor the handle of the reactor
     */
    public void addPersistentReactor(DbEntity<?> object, ObjectHandle reactor) {
        object.addReactorHandle(reactor);
    }

    /**
     * @param document the drawing
     * @return the header of the drawing
     */
    public DrawingHeader createHeader(Document document) {
        return document.getHeader();
    }

    /**
     * Set up a viewport of R13/R14 from its extended data.
     * @param viewport the viewport
     * @return {@code false} if the extended data is missing or broken
     */
    public boolean readLegacyViewport(Viewport viewport) {
        return viewport.readLegacyViewport();
    }

    /**
     * Add a node to an evaluation graph.
     * @param graph    the graph
     * @param flags    the flags of the node
     * @param nextNode index of the next node, -1 for none
     * @return the new node
     */
    public MeshFace createEvalGraphNode(EvalGraph graph, int flags, int nextNode) {
        final MeshFace node = new MeshFace(graph.getNextNodeIndex(), flags, nextNode);
        graph.getFaces().add(node);
        return node;
    }

    /**
     * Set the edges that meet in a node of an evaluation graph.
     * @param node   the node
     * @param first  index of the first edge
     * @param second index of the second edge
     * @param third  index of the third edge
     * @param fourth index of the fourth edge
     */
    public void setNodeEdges(MeshFace node, int first, int second, int third, int fourth) {
        node.setEdges(first, second, third, fourth);
    }

    /**
     * Create an edge of an evaluation graph.
     * @param graph  the graph
     * @param values the eight indices of the edge, starting with its start node
     * @return the new edge
     */
    public MeshEdge createEvalGraphEdge(EvalGraph graph, int... values) {
        return new MeshEdge(values);
    }
}
