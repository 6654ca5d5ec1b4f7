/*
 * Declares what a reader needs to build a drawing: getters for shared tables and the header,
 * factory methods for objects tied to the drawing, and setters that reach state entities do not
 * expose publicly, such as polyline type flags, OLE payloads, handles, persistent reactors and
 * sort-entity block links. Several long-valued setters take a bare number without naming the
 * object it applies to, so their effect depends entirely on the implementation's current state.
 */
package unnamed;

import de.torrino.ac.database.AttributeDefinitionEntity;
import de.torrino.ac.database.AttributeEntity;
import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.CollectorType;
import de.torrino.ac.database.Collector;
import de.torrino.ac.database.DbColor;
import de.torrino.ac.database.DimStyleTable;
import de.torrino.ac.database.DimensionAssociation;
import de.torrino.ac.database.DrawingHeader;
import de.torrino.ac.database.FieldTable;
import de.torrino.ac.database.FontTable;
import de.torrino.ac.database.Group;
import de.torrino.ac.database.GroupTable;
import de.torrino.ac.database.ImageTable;
import de.torrino.ac.database.Layout;
import de.torrino.ac.database.EvalGraph;
import de.torrino.ac.database.MeshEdge;
import de.torrino.ac.database.MeshFace;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.ObjectRegistry;
import de.torrino.ac.database.Ole2Frame;
import de.torrino.ac.database.OleFrame;
import de.torrino.ac.database.PlotSettingsObject;
import de.torrino.ac.database.PlotTable;
import de.torrino.ac.database.OleEntity;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.HandlerType;
import de.torrino.ac.database.Handler;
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

public interface DrawingContext {
  BlockTableRecord getOrCreateBlockRecord(String name);

  /**
   * Takes a record rather than a name, so a BlockTableRecord has to be obtained first, for example
   * from getOrCreateBlockRecord.
   */
  Block getOrCreateBlock(BlockTableRecord block);

  AttributeDefinitionEntity createAttributeDefinition();

  AttributeEntity createAttribute();

  ShapeEntity createShape();

  Layout createLayout();

  TextStyleTable getTextStyleTable();


  DimStyleTable getDimStyleTable();

  DbColor createDbColor();

  DimensionAssociation createDimensionAssociation();

  /**
   * Pairs the association with an object handle, and the implementation decides how that link is
   * stored.
   */
  void setAssociatedEntity(DimensionAssociation ref, ObjectHandle owner);

  OleFrame createOleFrame();

  Ole2Frame createOle2Frame();

  GroupTable getGroupTable();

  Group createGroup();

  /**
   * Sets the type flags of a polyline read from a file, which the polyline does not offer publicly.
   */
  void setTypeFlags(AbstractPolyline<?, ?, ?> polyline, FlagSet<PolylineTypeFlag> flags);

  /**
   * Overload of the polyline variant for vertex-container meshes, taking the same PolylineTypeFlag
   * set.
   */
  void setTypeFlags(VertexContainerEntity mesh, FlagSet<PolylineTypeFlag> flags);

  /**
   * The short type and raw byte array are passed on as given, and nothing is decoded at this
   * interface.
   */
  void setOleData(OleEntity<?> entity, short type, byte[] raw);

  /**
   * Handler and collector registration both take a type plus a FlagSet, so several flags go
   * through in one call.
   */
  void registerHandler(HandlerType<?, ?, ?> obj, FlagSet<Handler> handler);

  void registerCollector(CollectorType<?,?> obj, FlagSet<Collector> handler);

  Vertex2D createVertex2D();

  Vertex3D createVertex3D();

  SectionTable getSectionTable();

  ObjectRegistry getRegistry();

  PlotTable getPlotTable();

  ScaleTable getScaleTable();

  ImageTable getImageTable();

  SpatialTable getSpatialTable();

  PlotSettingsObject createPlotSettings();

  FieldTable getFieldTable();

  FontTable getFontTable();

  void setSortEntsBlock(SortEntsTable entry, BlockTableRecord block);

  /**
   * Associates an object handle with a long offset.
   */
  void setHandle(ObjectHandle ref, long offs);

  /**
   * Receives a range given as a min bound and a max bound.
   */
  void setLayoutBlockHandles(long min, long max);

  void setFlags(long flags);

  void setVersion(long version);

  void setLength(long len);

  void setOffset(long offs);

  void setWidth(long width);

  void setHeight(long height);

  void setDepth(long i);

  void setStart(long i);

  void setEnd(long i);

  /**
   * Generic name/value hook. The value is an untyped Object, so the implementation must check its
   * runtime type.
   */
  void setProperty(String name, Object value);

  void addPersistentReactor(DbEntity<?> entity, ObjectHandle mkRef);

  DrawingHeader getHeader();

  /**
   * Reports the outcome as a boolean rather than an exception, so the caller can react to a
   * viewport that was not read in legacy form.
   */
  boolean readLegacyViewport(Viewport mesh);

  MeshFace createEvalGraphNode(EvalGraph mesh, int flags, int faceCount);

  /**
   * Takes a face produced by createEvalGraphNode, an edge index, from/to indices and a sharpness
   * value.
   */
  void setNodeEdges(MeshFace face, int idx, int from, int to, int sharpness);

  /**
   * Takes the full set of edge parameters: flags, vertex count, u and v sizes, uDense/vDense and
   * uCloses/vCloses.
   */
  MeshEdge createEvalGraphEdge(EvalGraph mesh, int flags, int vertexCount, int uSize, int vSize, int uDense, int vDense, int uCloses, int vCloses);

  void finish();
}
