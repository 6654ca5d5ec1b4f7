/*
 * Adapts one Document to the DrawingContext interface that a database reader fills. Most methods
 * forward to the DatabaseAccess singleton. They pass the wrapped drawing when the object or table
 * created or fetched belongs to it, and only the given arguments otherwise. The remaining methods
 * write straight into the drawing: the file-info setters, the property map with its summary-info
 * copy, the header created lazily, and finish. No state is kept here besides the drawing
 * reference.
 */
package de.torrino.drawing;

import de.torrino.ac.database.AttributeDefinitionEntity;
import de.torrino.ac.database.AttributeEntity;
import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.Collector;
import de.torrino.ac.database.CollectorType;
import de.torrino.ac.database.DatabaseAccess;
import de.torrino.ac.database.DbColor;
import de.torrino.ac.database.PlotSettingsObject;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.DimStyleTable;
import de.torrino.ac.database.DimensionAssociation;
import de.torrino.ac.database.DrawingHeader;
import de.torrino.ac.database.FieldTable;
import de.torrino.ac.database.FontTable;
import de.torrino.ac.database.EvalGraph;
import de.torrino.ac.database.Group;
import de.torrino.ac.database.GroupTable;
import de.torrino.ac.database.Handler;
import de.torrino.ac.database.HandlerType;
import de.torrino.ac.database.ImageTable;
import de.torrino.ac.database.Layout;
import de.torrino.ac.database.MeshEdge;
import de.torrino.ac.database.MeshFace;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.ObjectRegistry;
import de.torrino.ac.database.Ole2Frame;
import de.torrino.ac.database.OleEntity;
import de.torrino.ac.database.OleFrame;
import de.torrino.ac.database.PlotTable;
import de.torrino.ac.database.ScaleTable;
import de.torrino.ac.database.SortEntsTable;
import de.torrino.ac.database.SectionTable;
import de.torrino.ac.database.ShapeEntity;
import de.torrino.ac.database.SpatialTable;
import de.torrino.ac.database.TextStyleTable;
import de.torrino.ac.database.AbstractPolyline;
import de.torrino.ac.database.PolylineTypeFlag;
import de.torrino.ac.database.Vertex2D;
import de.torrino.ac.database.Vertex3D;
import de.torrino.ac.database.VertexContainerEntity;
import de.torrino.ac.database.Viewport;
import de.torrino.util.FlagSet;

import unnamed.DrawingContext;

/**
 * Gives the database reader access to a drawing.
 */
class DatabaseAdapter implements DrawingContext {
	/**
	 * The drawing that every created object, table and setting goes to; it is set once in the
	 * constructor and never replaced.
	 */
	final Document drawing;

	DatabaseAdapter(Document drawing) {
		this.drawing = drawing;
	}

	@Override
	public BlockTableRecord getOrCreateBlockRecord(String name) {
		// The lookup is done by the drawing's own named-table search, not by DatabaseAccess, so
		// what an unknown name yields depends on findNamedTable.
		return this.drawing.findNamedTable(name);
	}

	@Override
	public Block getOrCreateBlock(BlockTableRecord table) {
		// Only the record is passed; the wrapped drawing is not handed over for this call.
		return DatabaseAccess.INSTANCE.getOrCreateBlock(table);
	}

	@Override
	public AttributeDefinitionEntity createAttributeDefinition() {
		// Like the other create and get methods below, this passes the wrapped drawing so the new
		// entity is made for this document.
		return DatabaseAccess.INSTANCE.createAttributeDefinition(this.drawing);
	}

	@Override
	public AttributeEntity createAttribute() {
		return DatabaseAccess.INSTANCE.createAttribute(this.drawing);
	}

	@Override
	public ShapeEntity createShape() {
		return DatabaseAccess.INSTANCE.createShape(this.drawing);
	}

	@Override
	public Layout createLayout() {
		return DatabaseAccess.INSTANCE.createLayout(this.drawing);
	}

	@Override
	public TextStyleTable getTextStyleTable() {
		// Table getters return whatever DatabaseAccess gives for this drawing; each call asks
		// again and nothing is cached here.
		return DatabaseAccess.INSTANCE.getTextStyleTable(this.drawing);
	}

	@Override
	public DimStyleTable getDimStyleTable() {
		return DatabaseAccess.INSTANCE.getDimStyleTable(this.drawing);
	}

	@Override
	public DbColor createDbColor() {
		return DatabaseAccess.INSTANCE.createDbColor(this.drawing);
	}

	@Override
	public DimensionAssociation createDimensionAssociation() {
		return DatabaseAccess.INSTANCE.createDimensionAssociation(this.drawing);
	}

	@Override
	public void setAssociatedEntity(DimensionAssociation object, ObjectHandle owner) {
		// Links an existing association to its owner handle; the drawing is not involved in this
		// call.
		DatabaseAccess.INSTANCE.setAssociatedEntity(object, owner);
	}

	@Override
	public OleFrame createOleFrame() {
		return DatabaseAccess.INSTANCE.createOleFrame(this.drawing);
	}

	@Override
	public Ole2Frame createOle2Frame() {
		return DatabaseAccess.INSTANCE.createOle2Frame(this.drawing);
	}

	@Override
	public void setOleData(OleEntity<?> entry, short classID, byte[] proxyData) {
		// Forwards the class id and the proxy bytes unchanged; the array is passed on as is.
		DatabaseAccess.INSTANCE.setOleData(entry, classID, proxyData);
	}

	@Override
	public GroupTable getGroupTable() {
		return DatabaseAccess.INSTANCE.getGroupTable(this.drawing);
	}

	@Override
	public Group createGroup() {
		return DatabaseAccess.INSTANCE.createGroup(this.drawing);
	}

	@Override
	public void setTypeFlags(AbstractPolyline<?, ?, ?> polyline, FlagSet<PolylineTypeFlag> flags) {
		// Two overloads chosen by the static argument type: polylines and vertex-container meshes
		// both take the same polyline type flag set.
		DatabaseAccess.INSTANCE.setTypeFlags(polyline, flags);
	}

	@Override
	public void setTypeFlags(VertexContainerEntity mesh, FlagSet<PolylineTypeFlag> flags) {
		DatabaseAccess.INSTANCE.setTypeFlags(mesh, flags);
	}

	@Override
	public void registerHandler(HandlerType<?,?,?> type,
								FlagSet<Handler> handlerFactory) {
		// Handler and collector registration is keyed by type only and does not touch the wrapped
		// drawing.
		DatabaseAccess.INSTANCE.registerHandler(type, handlerFactory);
	}

	@Override
	public void registerCollector(CollectorType<?,?> type,
								  FlagSet<Collector> handlerFactory) {
		DatabaseAccess.INSTANCE.registerCollector(type, handlerFactory);
	}

	@Override
	public Vertex2D createVertex2D() {
		return DatabaseAccess.INSTANCE.createVertex2D(this.drawing);
	}

	@Override
	public Vertex3D createVertex3D() {
		return DatabaseAccess.INSTANCE.createVertex3D(this.drawing);
	}

	@Override
	public SectionTable getSectionTable() {
		return DatabaseAccess.INSTANCE.getSectionTable(this.drawing);
	}

	@Override
	public ObjectRegistry getRegistry() {
		return DatabaseAccess.INSTANCE.getRegistry(this.drawing);
	}

	@Override
	public PlotTable getPlotTable() {
		return DatabaseAccess.INSTANCE.getPlotTable(this.drawing);
	}

	@Override
	public ScaleTable getScaleTable() {
		return DatabaseAccess.INSTANCE.getScaleTable(this.drawing);
	}

	@Override
	public ImageTable getImageTable() {
		return DatabaseAccess.INSTANCE.getImageTable(this.drawing);
	}

	@Override
	public SpatialTable getSpatialTable() {
		return DatabaseAccess.INSTANCE.getSpatialTable(this.drawing);
	}

	@Override
	public PlotSettingsObject createPlotSettings() {
		return DatabaseAccess.INSTANCE.createPlotSettings(this.drawing);
	}

	@Override
	public FieldTable getFieldTable() {
		return DatabaseAccess.INSTANCE.getFieldTable(this.drawing);
	}

	@Override
	public FontTable getFontTable() {
		return DatabaseAccess.INSTANCE.getFontTable(this.drawing);
	}

	@Override
	public void setSortEntsBlock(SortEntsTable dict, BlockTableRecord entry) {
		// Ties a sort-entities table to a block record directly, without the drawing.
		DatabaseAccess.INSTANCE.setSortEntsBlock(dict, entry);
	}

	@Override
	public void setHandle(ObjectHandle handle, long ref) {
		// Always passes true as the third argument, so callers of this context cannot pass false.
		DatabaseAccess.INSTANCE.setHandle(handle, ref, true);
	}

	@Override
	public void setLayoutBlockHandles(long paper, long model) {
		// Block handles are set by fixed names, *Paper_Space first and then *Model_Space. For
		// example, setLayoutBlockHandles(0x1F, 0x1E) gives the paper block handle 0x1F and the
		// model block handle 0x1E.
		DatabaseAccess.INSTANCE.setBlockHandle(this.drawing, "*Paper_Space", paper);
		DatabaseAccess.INSTANCE.setBlockHandle(this.drawing, "*Model_Space", model);
	}

	@Override
	public void setFlags(long bits) {
		// Each of these setters overwrites one field of the drawing's file info with the raw long
		// it is given; no range or order checks are made here.
		this.drawing.getFileInfo().setFlags(bits);
	}

	@Override
	public void setVersion(long version) {
		this.drawing.getFileInfo().setVersion(version);
	}

	@Override
	public void setLength(long length) {
		this.drawing.getFileInfo().setLength(length);
	}

	@Override
	public void setOffset(long offset) {
		this.drawing.getFileInfo().setOffset(offset);
	}

	@Override
	public void setWidth(long width) {
		this.drawing.getFileInfo().setWidth(width);
	}

	@Override
	public void setHeight(long height) {
		this.drawing.getFileInfo().setHeight(height);
	}

	@Override
	public void setDepth(long depth) {
		this.drawing.getFileInfo().setDepth(depth);
	}

	@Override
	public void setStart(long start) {
		this.drawing.getFileInfo().setStart(start);
	}

	@Override
	public void setEnd(long end) {
		this.drawing.getFileInfo().setEnd(end);
	}

	@Override
	public void setProperty(String key, Object property) {
		// The raw property is stored first, under its key, for every key; a later call with the
		// same key replaces it.
		this.drawing.properties.put(key, property);

		// Only the summary-info key triggers copying. Its property must then be a DocumentInfo, or
		// the cast throws ClassCastException after the map has already been updated. Version,
		// application, keywords, title, author and creator are copied into the drawing's summary
		// info.
		if ("AcDb:SummaryInfo".equals(key)) {
			final DocumentInfo info = (DocumentInfo) property;
			this.drawing.summaryInfo.setVersion(info.getVersion());
			this.drawing.summaryInfo.setApplication(info.getApplication());
			this.drawing.summaryInfo.setKeywords(info.getKeywords());
			this.drawing.summaryInfo.setTitle(info.getTitle());
			this.drawing.summaryInfo.setAuthor(info.getAuthor());
			this.drawing.summaryInfo.setCreator(info.getCreator());
		}
	}

	@Override
	public void addPersistentReactor(DbEntity<?> obj, ObjectHandle ref) {
		// Adds a persistent reactor reference to the object; the drawing is not passed.
		DatabaseAccess.INSTANCE.addPersistentReactor(obj, ref);
	}

	@Override
	public DrawingHeader getHeader() {
		// The header is created on the first request and stored in the drawing. Later calls, and a
		// header already set on the drawing, are returned without creating another.
		if (this.drawing.header != null) {
			return this.drawing.header;
		}

		this.drawing.header = DatabaseAccess.INSTANCE.createHeader(this.drawing);
		return this.drawing.header;
	}

	@Override
	public boolean readLegacyViewport(Viewport table) {
		// The result comes straight from DatabaseAccess for the given viewport.
		return DatabaseAccess.INSTANCE.readLegacyViewport(table);
	}

	@Override
	public MeshFace createEvalGraphNode(EvalGraph source, int numVertices, int numFaces) {
		// Eval graph nodes and edges are built from the given graph, not the drawing, and all
		// counts and sizes are forwarded unchanged.
		return DatabaseAccess.INSTANCE.createEvalGraphNode(source, numVertices, numFaces);
	}

	@Override
	public void setNodeEdges(MeshFace mesh, int first, int i, int second, int valence) {
		// Forwards the face and its four ints in the same order.
		DatabaseAccess.INSTANCE.setNodeEdges(mesh, first, i, second, valence);
	}

	@Override
	public MeshEdge createEvalGraphEdge(EvalGraph source, int vCount, int vSearchDir, int vMSize, int vNSize, int uCount, int uSearchDir, int uMSize, int uNSize) {
		return DatabaseAccess.INSTANCE.createEvalGraphEdge(source, vCount, vSearchDir, vMSize, vNSize, uCount, uSearchDir, uMSize, uNSize);
	}

	@Override
	public void finish() {
		// Completion is left to the drawing itself; DatabaseAccess is not called here.
		this.drawing.finish();
	}
}
