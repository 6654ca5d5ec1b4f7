/*
 * Models a lightweight polyline written as LWPOLYLINE: the readDouble, readShort and readInt
 * callbacks build vertices from group codes during loading, readContents derives a uniform width
 * and pushes it onto them, and write emits the groups back. Setters fire property-change events
 * under AC.LWPOLYLINE names. constantWidth ties these together: NaN means widths vary per vertex,
 * and any other value is copied onto every vertex whenever it is set or vertices are added.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DrawingException;
import de.torrino.drawing.ModelAccessor;
import de.torrino.drawing.StartMode;
import de.torrino.util.FlagSet;
import unnamed.Copier;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.MutablePoint;
import unnamed.PolyCurve;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.TransformFactory;
import unnamed.Vector3;

/**
 * Light-weight polyline with optional widths, bulges and vertex ids.
 */
public class Polyline extends EntityBase implements PolylineSource {
  private static final PolylineVertex[] EMPTY_VERTICES = new PolylineVertex[0];


  public Copier<Point3DPrecise, PolylineVertex> POINT_VIEW_FACTORY = PolylineVertex::asView;
  /** Creates a copy of a vertex. */
  static final Copier<PolylineVertex, PolylineVertex> VERTEX_COPIER = PolylineVertex::new;

  /**
   * PolylineFlag.ALL is built with noneOf, so a new polyline starts with no flags and is open.
   */
  private FlagSet<PolylineFlag> type = PolylineFlag.ALL;
  /**
   * NaN means no uniform width; any other value overrides both widths of every vertex.
   */
  private double constantWidth = Double.NaN;
  /**
   * Starts as a LinkedList; group 90 during reading and copyFrom both switch it to an ArrayList.
   */
  private List<PolylineVertex> vertices;
  /**
   * Null until decided, true once a qualifying width is seen, false only after updateHasWidth
   * finds no width at all.
   */
  private Boolean hasWidth = null;
  /**
   * Height of the polyline's plane above the origin along the extrusion direction (group 38).
   */
  private double elevation;


  public Polyline(de.torrino.drawing.Document document) {
    super(document);

    vertices = new LinkedList<>();
  }


  /**
   * Copies all properties of another polyline to this polyline.
   *
   * @param original original polyline
   * @param session  cloning context
   */
  @Override
  protected void copyFrom(DbEntity original, CloneSession session) {
    super.copyFrom(original, session);

    // type safety
    final Polyline que = (Polyline) original;

    this.type = que.type;
    this.constantWidth = que.constantWidth;
    this.elevation = que.elevation;
    // Each vertex is duplicated through the copy constructor into a presized ArrayList, so the
    // clone holds its own vertex objects.
    this.vertices = EmptyIterators.copyMapped(new ArrayList<>(que.vertices.size()), que.vertices, VERTEX_COPIER);
    this.hasWidth = que.hasWidth;
  }

  protected Polyline newInstance(de.torrino.drawing.Document document) {
    return new Polyline(document);
  }


  @Override
  public PolyCurve<Point3, MutablePoint, Vector3, Point3, Vector3> toCurve(Transform entityTransform) {
    return null;
  }


  @Override
  protected boolean supports(DocumentVersion version) {
    return version.supportsObjects() && !version.isAtLeast(DocumentVersion.LEGACY);
  }


  /**
   * Return the last vertex of the polyline.
   *
   * @return last vertex
   */
  private PolylineVertex getLastVertex() {
    // Groups 20, 40, 41, 42 and 91 address the vertex opened by the latest group 10; if one
    // arrives before any group 10, it fails here.
    if (vertices.isEmpty()) {
      throw new DrawingException("Cannot access last vertex as there are no vertices defined!");
    }
    return vertices.get(vertices.size() - 1);
  }


  @Override
  public boolean readDouble(short groupID, double value, ReadContext context) {
    switch (groupID) {
      case 10:
        // Group 10 opens a vertex with y 0 and both widths set to the current constantWidth, often
        // still NaN here; group 20 fills y afterwards.
        vertices.add(new PolylineVertex(value, 0, constantWidth));
        return true;

      case 20:
        getLastVertex().setY(value);
        return true;

      case 40:
        getLastVertex().setStartWidth(value);
        // Only positive widths mark hasWidth; zero, negative or NaN values leave it unchanged.
        if (value > 0) hasWidth = true;
        return true;

      case 41:
        getLastVertex().setEndWidth(value);
        if (value > 0) hasWidth = true;
        return true;

      case 42:
        getLastVertex().setBulge(value);
        return true;

      case 43:
        // Group 43 only records the width; vertices already read keep theirs until readContents,
        // while later group 10s pick it up through the constructor.
        constantWidth = value;
        if (value > 0) hasWidth = true;
        return true;

      case 38:
        elevation = value;
        return true;

      default:
        return super.readDouble(groupID, value, context);
    }
  }

  @Override
  public boolean readShort(short code, short value, ReadContext context) {
    switch (code) {
      case 70:
        type = PolylineFlag.fromBits(value);
        return true;

      default:
        return super.readShort(code, value, context);
    }
  }

  @Override
  public boolean readInt(short groupID, int value, ReadContext context) {
    switch (groupID) {
      case 90:
        // The vertex count only switches the empty list to an ArrayList; it neither presizes nor
        // limits the list.
        if (vertices.isEmpty() && value > 0) {
          vertices = new ArrayList<>();
        }
        return true;

      case 91:
        getLastVertex().setVertexId(value);
        return true;

      default:
        return super.readInt(groupID, value, context);
    }
  }

  @Override
  public boolean readContents(ReadContext context) {
    if (!context.isAtLeast(DocumentVersion.MODERN)) {
      ModelAccessor.DEFAULT.attachElement(this);
    }

    // Replaces any group 43 value with one derived from the vertices: widths (2,2),(2,2) give 2,
    // which is written back onto them, while (1,2) gives NaN and each vertex keeps its own widths.
    updateConstantWidth();

    if (!Double.isNaN(constantWidth)) {
      applyWidthToVertices(constantWidth);
    }

    return super.readContents(context);
  }


  @Override
  public void accept(EntityVisitor entityVisitor, Object object) {
    entityVisitor.visit(this, object);
  }

  @Override
  public void accept(SimpleEntityVisitor entityVisitor2) {
    entityVisitor2.visit(this);
  }

  public final FlagSet<PolylineFlag> getType() {
    return type;
  }

  public void setType(FlagSet<PolylineFlag> type) {
    if (!type.equals(this.type)) {
      final FlagSet<PolylineFlag> oldType = this.type;
      this.type = type;
      firePropertyChange("AC.LWPOLYLINE.type", oldType, type);
    }
  }

  public boolean isClosed() {
    return type.contains(PolylineFlag.Closed);
  }

  public final double getConstantWidth() {
    return constantWidth;
  }

  private boolean updateHasWidth() {
    if (Double.isNaN(constantWidth)) {
      updateConstantWidth();
    }

    if (constantWidth != 0) {
      hasWidth = true;
      return true;
    }

    for (final PolylineVertex vertex : vertices) {
      if (vertex.hasWidth()) {
        hasWidth = true;
        return true;
      }
    }

    hasWidth = false;
    return false;
  }


  public void setConstantWidth(double width) {
    // NaN never equals itself, so a NaN argument or a NaN current width always takes this branch.
    if (width != constantWidth) {
      final double oldWidth = constantWidth;
      this.constantWidth = width;

      if (!Double.isNaN(width)) {
        this.applyWidthToVertices(width);
      }

      firePropertyChange("AC.LWPOLYLINE.constantWidth", oldWidth, width);

      // A non-zero width marks hasWidth at once; setting 0 recomputes the flag only if it was
      // true, after every vertex was just set to 0.
      if (width != 0) {
        hasWidth = true;
      } else if (Boolean.TRUE.equals(hasWidth)) {
        updateHasWidth();
      }
    }
  }

  private void applyWidthToVertices(double width) {
    for (final PolylineVertex vertex : vertices) {
      vertex.setWidths(width);
    }
  }


  public final PolylineVertex[] getVertexArray() {
    return vertices.toArray(EMPTY_VERTICES);
  }

  public final List<PolylineVertex> getVertexList() {
    // Read-only view backed by the live list, so later vertex changes appear through it.
    return Collections.unmodifiableList(vertices);
  }

  public void setVertices(PolylineVertex... points) {
    setVertices(EmptyIterators.toList(points));
  }

  public void setVertices(Collection<PolylineVertex> vertices) {
    runWithVertexEvent(() -> {
      // The list instance is kept and refilled, and the caller's vertex objects are stored as
      // given, so a non-NaN constant width overwrites their widths in place.
      this.vertices.clear();
      this.vertices.addAll(vertices);

      if (!Double.isNaN(constantWidth)) {
        applyWidthToVertices(constantWidth);
      }
    });
  }

  private void runWithVertexEvent(Runnable task) {
    // The old list is copied only when someone listens for vertex changes.
    if (this.getNotifier().hasListeners("AC.LWPOLYLINE.vertices")) {
      final List<PolylineVertex> oldVertices = new ArrayList<>(getVertexList());
      task.run();
      firePropertyChange("AC.LWPOLYLINE.vertices", oldVertices, getVertexList());
    } else {
      task.run();
    }
  }

  public void addVertex(PolylineVertex vertex) {
    insertVertex(vertices.size(), vertex);
  }

  public void insertVertex(int index, PolylineVertex vertex) {
    // work on a copy of the given vertex
    final PolylineVertex clone = new PolylineVertex(vertex);
    // The copy, not the caller's vertex, receives the constant width and goes into the list.
    if (!Double.isNaN(constantWidth)) {
      clone.setWidths(constantWidth);
    }

    // index must lie between 0 and the current size, or List.add throws IndexOutOfBoundsException.
    runWithVertexEvent(() -> vertices.add(index, clone));
  }

  public void addVertex(double x, double y) {
    addVertex(new PolylineVertex(x, y));
  }


  @Override
  public String getSubclassMarker() {
    return "AcDbPolyline";
  }


  /**
   * Sets constantWidth from the vertices and returns whether they share one width: each start
   * width must match the first vertex's, and each end width its own start, with Double.compare
   * treating NaN as equal. No vertices gives 0 and true; (1,1),(1,1) gives 1 and true; (1,1),(2,2)
   * gives NaN and false; (NaN,3) gives NaN and false.
   */
  public boolean updateConstantWidth() {
    final PolylineVertex[] vs = getVertexArray();

    double value = Double.NaN;
    boolean first = true;
    boolean constant = true;

    for (PolylineVertex v : vs) {
      if (first) {
        first = false;
        value = v.startWidth;
      } else if (Double.compare(value, v.startWidth) != 0) {
        constant = false;
        break;
      }
      if (Double.compare(v.endWidth, v.startWidth) != 0) {
        if (Double.isNaN(value)) {
          value = v.endWidth;
        }
        constant = false;
        break;
      }
    }

    // No vertices, or NaN start and end widths on every vertex, end up as uniform width 0.
    if (Double.isNaN(value) && constant) {
      constantWidth = 0.0;
      constant = true;
    } else {
      constantWidth = constant ? value : Double.NaN;
    }

    return constant;
  }


  @Override
  public void write(DxfWriter output) {
    final DocumentVersion ver = getDrawingContext();

    if (ver.isWritable()) {
      // Uniformity is recomputed on every write, so group 43 is emitted only when it holds, and
      // the per-vertex groups 40 and 41 only when it does not.
      final boolean constant = updateConstantWidth();
      final PolylineVertex[] vertices = getVertexArray();

      this.writeWithHeader(output, true);
      output.writeInt(90, vertices.length);
      output.writeFlags(70, getType());

      if (constant) {
        output.writeDouble(43, getConstantWidth());
      }

      output.writeDouble(38, this.getElevation(), 0.0);
      output.writeDouble(39, this.getThickness(), 0.0);

      for (final PolylineVertex vertex : vertices) {
        vertex.writeVertex(output, !constant);
      }

      writeAll(output);
    }
  }

  @Override
  public void draw(de.torrino.geom.Point3DSink client, Transform transform, StartMode startMode, boolean last) {
    final Transform entityTransform = getEntityTransform(transform);
    final PolylineShape shape = createShape(CircleShapeDrawer.CIRCLE_SEGMENTS);
    shape.draw(client, entityTransform);

    final double thickness = this.getThickness();
    // A non-zero thickness draws the same outline again, with the entity transform composed with a
    // translation of (0, 0, thickness).
    if (thickness != 0) {
      final Transform translation = TransformFactory.translation(0, 0, thickness);
      final Transform extrudedTransform = entityTransform.compose(translation);
      shape.draw(client, extrudedTransform);
    }
  }

  @Override
  public EntityType getEntityType() {
    return EntityVisitor.LWPOLYLINE;
  }

  @Override
  public String getDxfName() {
    return "LWPOLYLINE";
  }


  /**
   * Return the elevation of the polyline's plane.
   *
   * @return the elevation
   */
  public double getElevation() {
    return elevation;
  }

  public PolylineShape createShape(int maxArcPoints) {
    return PolylineShape.create(vertices, isClosed(), maxArcPoints);
  }

  @Override
  public Severity getImportance() {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.ComplexShape);
  }

  @Override
  protected DbEntity createEmpty(de.torrino.drawing.Document document) {
    return newInstance(document);
  }
}
