/*
 * Models a leader entity: a line or spline through a list of vertices, with an optional arrow head
 * and hookline, linked to a dimension style and an annotation object. Values arrive through the
 * group-code callbacks readString, readShort and readDouble, and write sends them out under the
 * matching codes. Setters fire "AC.LEADER.*" property changes carrying the old and new values.
 * Arrow size and color come from a DimVarsSource that combines the dimension style, the per-leader
 * overrides map and the style's DIMSCALE. Drawing runs buildSpline, which crops the first vertex
 * by the arrow size and, for a spline path, fits a chord spline; while active, the leader listens
 * to the dimension style table.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.KnotStrategy;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Angle;
import de.torrino.geom.Copyable;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.Shapes;
import de.torrino.util.FlagSet;
import unnamed.Basis;
import unnamed.EmptyIterators;
import unnamed.Copier;
import unnamed.DxfWriter;
import unnamed.MutablePoint;
import unnamed.PersistentList;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Tag;
import unnamed.Transform;
import unnamed.TransformFactory;
import unnamed.Vector3;

public class Leader extends EntityBase implements ContextMarker
{
  /**
   * Package-visible so LeaderAnnotationListener can compare it with removed or replaced table
   * entries; null means no style.
   */
  DimStyle dimStyle;
  private boolean arrowHead = true;
  private boolean splinePath;
  private LeaderCreationType creationType;
  private boolean hooklineHorizontal = true;
  private boolean hookline = true;
  private double annotationHeight;
  private double annotationWidth;

  /**
   * Stays null until a vertex count, a coordinate or setVertices arrives; getVertices and
   * hasVertices treat null as empty.
   */
  private List<Point3> vertices;
  private short scale = 256;
  /**
   * setAnnotationHandle registers this leader as a reactor on the handle's owner; readString
   * assigns it without that step.
   */
  private ObjectHandle annotationHandle;

  /**
   * readDouble builds this vector one coordinate at a time from codes 211/221/231, starting from
   * this default; write sends it back as point 211.
   */
  private Vector3 horizontalDirection = Vector3.UNIT_X;

  /**
   * Read through codes 212/222/232 and written as point 212.
   */
  private Vector3 offsetFromBlockReference = Vector3.ZERO;

  /**
   * Read through codes 213/223/233 and written as point 213.
   */
  private Vector3 offsetFromAnnotationPoint = Vector3.ZERO;

  /**
   * The leader's own dimension variables (arrow size, text gap ...), which take the place of those
   * of its dimension style.
   */
  private final Map<String, Tag> overrides = new HashMap<>();

  /**
   * Constructor.
   *
   * @param database the owning database
   */
  public Leader(Document database)
  {
    super(database);
    // A new leader starts as created without annotation, the same constant fromIndex falls back
    // to.
    this.creationType = LeaderCreationType.WithoutAnnotation;
  }

  @Override
  protected void copyFrom(DbEntity source, CloneSession session)
  {
    super.copyFrom(source, session);
    Leader other = (Leader) source;
    // The style is cloned in SharedCreate mode; the callback also assigns the field, so a style
    // the session delivers through it still ends up here.
    this.dimStyle = cloneWithMode(other.dimStyle, session, CloneMode.SharedCreate,
                                   s -> this.dimStyle = s);
    this.arrowHead = other.arrowHead;
    this.splinePath = other.splinePath;
    this.creationType = other.creationType;
    this.hooklineHorizontal = other.hooklineHorizontal;
    this.hookline = other.hookline;
    this.annotationHeight = other.annotationHeight;
    this.annotationWidth = other.annotationWidth;
    // A new list, so later edits to either leader's vertex list don't reach the other; a null
    // source list leaves this one as it is.
    if (other.vertices != null) {
      this.vertices = new ArrayList<>(other.vertices);
    }
    this.scale = other.scale;
    // putAll merges into the existing map, so overrides already on this leader survive unless the
    // source has the same name.
    this.overrides.putAll(other.overrides);
    if (other.annotationHandle != null) {
      // Goes through setAnnotationHandle, so the copy is registered as a reactor on the cloned
      // annotation's owner.
      session.cloneWithMode(other.annotationHandle, CloneMode.SharedCreate,
                            (c, h) -> setAnnotationHandle(h));
    }
    this.horizontalDirection = other.horizontalDirection;
    this.offsetFromBlockReference = other.offsetFromBlockReference;
    this.offsetFromAnnotationPoint = other.offsetFromAnnotationPoint;
  }

  protected Leader createLeader(Document database)
  {
    return new Leader(database);
  }

  @Override
  protected boolean supports(DocumentVersion documentVersion)
  {
    return false;
  }

  /**
   * Sets the creation type.
   *
   * @param creationType the new creation type.
   */
  public void setCreationType(LeaderCreationType creationType)
  {
    // An unchanged value fires no event.
    if (creationType != this.creationType) {
      LeaderCreationType oldValue = this.creationType;
      this.creationType = creationType;
      firePropertyChange("AC.LEADER.creationType", oldValue, creationType);
    }
  }

  /**
   * Returns the creation type
   */
  public LeaderCreationType getCreationType()
  {
    return this.creationType;
  }

  /**
   * Sets the dim style.
   *
   * @param newDimStyle the new {@code DimStyle}.
   */
  public void setDimStyle(DimStyle newDimStyle)
  {
    DimStyle oldDimStyle = this.dimStyle;
    // The old style loses this leader's reference before the new one gains it; a null on either
    // side is skipped, and setting the same style does nothing.
    if (newDimStyle != oldDimStyle) {
      if (oldDimStyle != null) {
        removeReference(oldDimStyle);
      }
      this.dimStyle = newDimStyle;
      if (newDimStyle != null) {
        addReference(newDimStyle);
      }
      // The event fires after the field has changed, so listeners that read the leader see the new
      // style.
      firePropertyChange("AC.DIMSTYLE", oldDimStyle, newDimStyle);
    }
  }

  public boolean isArrowHead()
  {
    return arrowHead;
  }

  /**
   * @param arrowHead {@code false} if no arrow head is to be drawn
   */
  public void setArrowHead(boolean arrowHead)
  {
    if (arrowHead != this.arrowHead) {
      this.arrowHead = arrowHead;
      // Because the guard ensures the value changed, the old value of a boolean toggle is just its
      // negation; the other flag setters follow the same pattern.
      firePropertyChange("AC.LEADER.arrowHead", !arrowHead, arrowHead);
    }
  }

  public boolean isSplinePath()
  {
    return splinePath;
  }

  /**
   * @param splinePath {@code false} if the leader line consists of straight segments
   */
  public void setSplinePath(boolean splinePath)
  {
    if (splinePath != this.splinePath) {
      this.splinePath = splinePath;
      firePropertyChange("AC.LEADER.splinePath", !splinePath, splinePath);
    }
  }

  public boolean isHooklineHorizontal()
  {
    return hooklineHorizontal;
  }

  /**
   * @param hooklineHorizontal {@code false} if the hookline is not horizontal
   */
  public void setHooklineHorizontal(boolean hooklineHorizontal)
  {
    if (hooklineHorizontal != this.hooklineHorizontal) {
      this.hooklineHorizontal = hooklineHorizontal;
      firePropertyChange("AC.LEADER.hooklineHorizontal", !hooklineHorizontal, hooklineHorizontal);
    }
  }

  /**
   * @return {@code true} if a hookline is to be rendered.
   */
  public boolean isHookline()
  {
    return hookline;
  }

  /**
   * @param hookline {@code true} if a hookline is to be rendered
   */
  public void setHookline(boolean hookline)
  {
    if (hookline != this.hookline) {
      this.hookline = hookline;
      firePropertyChange("AC.LEADER.hookline", !hookline, hookline);
    }
  }

  /**
   * Sets the annotation height.
   *
   * @param annotationHeight the new annotation height.
   */
  public void setAnnotationHeight(double annotationHeight)
  {
    if (annotationHeight != this.annotationHeight) {
      double oldValue = this.annotationHeight;
      this.annotationHeight = annotationHeight;
      firePropertyChange("AC.LEADER.annotationHeight", oldValue, annotationHeight);
    }
  }

  /**
   * Sets the annotation width.
   *
   * @param annotationWidth the new annotation width.
   */
  public void setAnnotationWidth(double annotationWidth)
  {
    if (annotationWidth != this.annotationWidth) {
      double oldValue = this.annotationWidth;
      this.annotationWidth = annotationWidth;
      firePropertyChange("AC.LEADER.annotationWidth", oldValue, annotationWidth);
    }
  }

  /**
   * Returns a read-only view, not a copy: later changes through setVertices or reading show up in
   * a list obtained earlier.
   */
  public List<Point3> getVertices()
  {
    if (vertices == null) {
      return Collections.emptyList();
    } else {
      return Collections.unmodifiableList(vertices);
    }
  }

  /**
   * Sets the vertex coordinates.
   *
   * @param vertices the new vertex coordinates.
   */
  public void setVertices(Iterable<Point3> vertices)
  {
    // Clears and refills the same list in place, turning each input point into a MutablePoint
    // through the Copier constructor reference.
    updateVertices(() -> {
      this.vertices.clear();
      EmptyIterators.addAllMapped(this.vertices, vertices, (Function) (Copier<MutablePoint, Point3>) MutablePoint::new);
    });
  }

  private void updateVertices(Runnable update)
  {
    // A null list becomes an empty LinkedList before the update runs, so the update can always
    // clear and add.
    if (vertices == null) {
      vertices = new LinkedList<>();
    }

    // The old list is copied only when someone listens for vertex changes; the event's new value
    // is a view of the live list.
    if (getNotifier().hasListeners("AC.LEADER.vertices")) {
      List<Point3> oldVertices = new ArrayList<>(getVertices());
      update.run();
      firePropertyChange("AC.LEADER.vertices", oldVertices, getVertices());
    } else {
      update.run();
    }
  }

  public EntityColor arrowHeadFor(DimVarsSource vars)
  {
    // A DIMCLRD of 0 falls back to the entity's own color; any other index becomes an indexed
    // color, e.g. 1 gives EntityColor.ofIndexCopy(1).
    short colorIndex = vars.getShort("DIMCLRD");
    if (colorIndex == 0) {
      return getColor();
    } else {
      return EntityColor.ofIndexCopy(colorIndex);
    }
  }

  /**
   * Returns the leader color.
   *
   * @return the leader color.
   */
  public EntityColor resolveArrowHead()
  {
    // Builds a new config from the current style, overrides and scale on each call.
    return arrowHeadFor(createArrowConfig());
  }

  public void setAnnotationHandle(ObjectHandle annotationHandle)
  {
    // The old owner drops this leader's handle before the new owner gets it, so through this
    // setter only the current annotation's owner holds the reactor.
    if (annotationHandle != this.annotationHandle) {
      ObjectHandle oldHandle = this.annotationHandle;
      if (this.annotationHandle != null) {
        this.annotationHandle.getOwner().removeReactorHandle(getHandle());
      }
      this.annotationHandle = annotationHandle;
      if (annotationHandle != null) {
        annotationHandle.getOwner().addReactorHandle(getHandle());
      }
      firePropertyChange("AC.LEADER.annotationHandle", oldHandle, annotationHandle);
    }
  }

  public Vector3 getHorizontalDirection()
  {
    return horizontalDirection;
  }

  /**
   * Sets a new horizontal direction for this leader.
   *
   * @param direction the new horizontal direction.
   */
  public void setHorizontalDirection(Vector3 direction)
  {
    // Compared with TransformFactory.equal rather than by identity; the field keeps
    // direction.copy(), and the event carries that copy.
    if (!TransformFactory.equal(direction, this.horizontalDirection)) {
      Vector3 oldVector = this.horizontalDirection;
      this.horizontalDirection = direction.copy();
      firePropertyChange("AC.LEADER.horizontalDirection", oldVector, this.horizontalDirection);
    }
  }

  /**
   * Sets the offset from the block reference.
   *
   * @param offsetFromBlockReference the new offset.
   */
  public void setOffsetFromBlockReference(Vector3 offsetFromBlockReference)
  {
    if (!TransformFactory.equal(offsetFromBlockReference, this.offsetFromBlockReference)) {
      Vector3 oldVector = this.offsetFromBlockReference;
      this.offsetFromBlockReference = offsetFromBlockReference.copy();
      firePropertyChange("AC.LEADER.offsetFromBlockReference", oldVector, this.offsetFromBlockReference);
    }
  }

  /**
   * Sets the offset from the annotation point.
   *
   * @param offsetFromAnnotationPoint the new offset.
   */
  public void setOffsetFromAnnotationPoint(Vector3 offsetFromAnnotationPoint)
  {
    if (!TransformFactory.equal(offsetFromAnnotationPoint, this.offsetFromAnnotationPoint)) {
      Vector3 oldVector = this.offsetFromAnnotationPoint;
      this.offsetFromAnnotationPoint = offsetFromAnnotationPoint.copy();
      firePropertyChange("AC.LEADER.offsetFromAnnotationPoint", oldVector, this.offsetFromAnnotationPoint);
    }
  }

  @Override
  public boolean readString(short code, String value, ReadContext context)
  {
    switch (code) {
      case 3:
        // The trimmed name is looked up in the document; the field is set directly, so no
        // reference is added and no event fires while reading.
        dimStyle = getDocument().findDimStyle(value.trim());
        return true;
      case 340: {
        // A handle of 0 means no annotation and is skipped. A handle that already resolves is
        // stored now; otherwise the callback form of resolveHandle receives a setter for the
        // field.
        Long handleValue = ObjectHandle.parseHandleOrZero(value);
        if (handleValue != 0) {
          ObjectHandle handle = context.resolveHandle(handleValue);
          if (handle != null) {
            this.annotationHandle = handle;
          } else {
            context.resolveHandle(handleValue, h -> this.annotationHandle = h);
          }
        }
        return true;
      }
    }
    return super.readString(code, value, context);
  }

  @Override
  public boolean readShort(short code, short value, ReadContext context)
  {
    switch (code) {
      case 71: // Arrow head flag
        this.arrowHead = value != 0;
        return true;
      case 72: // Leader path type
        this.splinePath = value != 0;
        return true;
      case 73: // Leader creation flag
        // Turns the stored number into a constant by declaration order, the counterpart of the
        // ordinal that write emits.
        this.creationType = LeaderCreationType.fromIndex(value);
        return true;
      case 74:
        this.hooklineHorizontal = value != 0;
        return true;
      case 75:
        this.hookline = value != 0;
        return true;
      case 76: // Number of vertices
        // A positive count replaces any list built so far with an empty one sized for it; the
        // points themselves come from codes 10, 20 and 30. A count of 0 or less changes nothing.
        if (value > 0) {
          vertices = new ArrayList<>(value);
        }
        return true;
      case 77:
        this.scale = value;
        return true;
      default:
        return super.readShort(code, value, context);
    }
  }

  @Override
  public boolean readDouble(short code, double value, ReadContext context)
  {
    switch (code) {
      // Each code 10 starts a new vertex with its X, and the following 20 and 30 update the last
      // vertex. Example: 10=1, 20=2, 30=3, 10=4 gives (1,2,3) and then a new vertex (4,0,0).
      case 10:
        if (vertices == null) {
          vertices = new ArrayList<>();
        }
        vertices.add(new Point3DImpl(value, 0, 0));
        return true;
      case 20:
        // A Y value with no vertex yet starts one at (0, Y, 0) instead of being dropped; code 30
        // does the same with Z.
        if (vertices != null && !vertices.isEmpty()) {
          int last = vertices.size() - 1;
          Point3 lastVertex = vertices.get(last);
          vertices.set(last, AxisOffsets.applyOffset(lastVertex, code, value));
        } else {
          if (vertices == null) {
            vertices = new ArrayList<>();
          }
          vertices.add(new Point3DImpl(0, value, 0));
        }
        return true;
      case 30:
        if (vertices != null && !vertices.isEmpty()) {
          int last = vertices.size() - 1;
          Point3 lastVertex = vertices.get(last);
          vertices.set(last, AxisOffsets.applyOffset(lastVertex, code, value));
        } else {
          if (vertices == null) {
            vertices = new ArrayList<>();
          }
          vertices.add(new Point3DImpl(0, 0, value));
        }
        return true;
      case 40:
        this.annotationHeight = value;
        return true;
      case 41:
        this.annotationWidth = value;
        return true;
      case 211:
      case 221:
      case 231:
        // Each code of a triple updates the vector through AxisOffsets.applyOffset, starting from
        // the default set on the field.
        this.horizontalDirection = AxisOffsets.applyOffset(horizontalDirection, code, value);
        return true;
      case 212:
      case 222:
      case 232:
        this.offsetFromBlockReference = AxisOffsets.applyOffset(offsetFromBlockReference, code, value);
        return true;
      case 213:
      case 223:
      case 233:
        this.offsetFromAnnotationPoint = AxisOffsets.applyOffset(offsetFromAnnotationPoint, code, value);
        return true;
    }
    return super.readDouble(code, value, context);
  }

  @Override
  public void draw(Point3DSink sink, Transform t, StartMode startMode, boolean includeTextStyle)
  {
    // Each point is mapped through t before it reaches the sink; a leader without vertices draws
    // nothing.
    PersistentList<Point3> leaderPoints = buildSpline(this);
    for (Point3 p : leaderPoints) {
      sink.addPoint(t.transformPoint(p));
    }
  }

  @Override
  public String getSubclassMarker()
  {
    return "AcDbLeader";
  }

  @Override
  public void write(DxfWriter writer)
  {
    // Like its neighbours that came with R13, a leader is written only from R13 on.
    if (getDocument().getVersion().isAtLeast(DocumentVersion.MODERN)) {
      // Order written: style name (3, only with a style), flags 71 to 75, sizes 40 and 41, the
      // count 76 followed by one code-10 point per vertex, then 77, 340, the common fields and the
      // three vectors.
      writeWithHeader(writer, true);
      if (dimStyle != null) {
        writer.writeString(3, dimStyle.getName());
      }
      writer.writeBoolean(71, this.arrowHead);
      writer.writeBoolean(72, this.splinePath);
      // The ordinal is written, which fromIndex turns back into the same constant on reading.
      writer.writeShort(73, this.creationType.ordinal());
      writer.writeBoolean(74, this.hooklineHorizontal);
      writer.writeBoolean(75, this.hookline);
      writer.writeDouble(40, this.annotationHeight);
      writer.writeDouble(41, this.annotationWidth);
      // A null list is written as a count of 0 with no points.
      if (this.vertices == null) {
        writer.writeShort(76, 0);
      } else {
        writer.writeShort(76, vertices.size());
        for (Point3 vertex : vertices) {
          writer.writePoint(10, vertex);
        }
      }
      writer.writeShort(77, scale, 0);
      writer.writeHandle(340, annotationHandle, null);
      writeCommonFields(writer);
      writer.writePoint(211, horizontalDirection);
      writer.writePoint(212, offsetFromBlockReference);
      writer.writePoint(213, offsetFromAnnotationPoint);
      writeAll(writer);
    }
  }

  @Override
  public void accept(EntityVisitor eTor, Object arg)
  {
    eTor.visit(this, arg);
  }

  @Override
  public void accept(SimpleEntityVisitor eTor)
  {
    eTor.visit(this);
  }

  @Override
  public EntityType getEntityType()
  {
    return EntityVisitor.LEADER;
  }

  public Block getArrowBlock()
  {
    // Each call builds a new DimStyleWriter from a new config.
    DimStyleWriter geometry = createArrowGeometry();
    return geometry.getLeaderBlock();
  }
  public double getLength()
  {
    return computeLength(createArrowGeometry());
  }

  public double computeLength(DimStyleWriter geometry)
  {
    // The arrow size that the first segment allows; 0 without an arrow head or with fewer than two
    // vertices.
    if (isArrowHead() && vertices != null && vertices.size() >= 2) {
      return clampArrowSize(geometry, vertices.get(0).distanceTo(vertices.get(1)));
    }
    return 0;
  }

  public static double clampArrowSize(DimStyleWriter geometry, double textHeight)
  {
    assert textHeight >= 0;
    // The arrow may take at most half the given length; a size that is zero or less, or too big,
    // gives 0 rather than being shrunk. Example: arrow 0.18, scale 1, length 1.0 gives max 0.5 and
    // returns 0.18; length 0.3 gives max 0.15 and returns 0.
    final double maxSize = 0.5 * textHeight;
    final double arrowSize = geometry.getArrowSize();
    double scale = geometry.getScale();
    // A scale of 0 is taken as 1, so the arrow size is not multiplied away.
    if (scale == 0) {
      scale = 1.0;
    }
    final double size = arrowSize * scale;
    if (size > 0 && size <= maxSize) {
      return size;
    }
    return 0;
  }

  public DimVarsSource createArrowConfig()
  {
    // Passes the dimension style, the per-leader overrides and the style's DIMSCALE to
    // ArrowConfig.
    return new ArrowConfig(dimStyle, getSettings(), getScaleFactor());
  }

  /**
   * The leader's own dimension variables; references to objects are kept by name, as in a style.
   */
  private DimVarsSource getSettings()
  {
    return new DimVarsSource()
    {
      @Override
      public Tag get(String name)
      {
        return overrides.get(name);
      }

      @Override
      public void put(String name, Tag value)
      {
        overrides.put(name, value);
      }

      @Override
      public <T extends DbEntity<T> & ClashCandidate> void put(String name, short code, T value)
      {
        // An entity is kept only as its name under the given code; a null entity is stored with an
        // empty name.
        overrides.put(name, new StringTag(code, value != null ? value.getName() : ""));
      }
    };
  }

  /**
   * The overall scale of the leader's dimension variables: the DIMSCALE of its dimension style, 1
   * without a style or a scale.
   */
  private double getScaleFactor()
  {
    // Without a style, or without a DIMSCALE entry, the factor is 1.0.
    final Tag scale = dimStyle != null ? dimStyle.get("DIMSCALE") : null;
    return scale != null ? scale.getDouble() : 1.0;
  }

  public DimStyleWriter createArrowGeometry()
  {
    // Built on each call from createArrowConfig, so it reflects the current style and overrides.
    return new DimStyleWriter(createArrowConfig(), getDocument(), false);
  }

  /**
   * Creates an arrow shape.
   *
   * @param tipX      arrows tip X coordinate
   * @param tipY      arrows tip Y coordinate
   * @param arrowSize arrow size
   * @param dimAsz    direction of arrow
   * @return the arrow shape for rendering
   */
  public static java.awt.Shape createArrowShape(double tipX, double tipY, double arrowSize, Angle dimAsz)
  {
    // Three points: the tip and two back corners, each arrowSize behind the tip along the angle
    // and arrowSize/6 off its axis. Example: tip (0,0), size 6, angle 0 gives (0,0), (-6,-1) and
    // (-6,1).
    Copyable s = Shapes.newSubpath(3);
    final double cosAngle = dimAsz.cos();
    final double sinAngle = dimAsz.sin();
    final double tan_dimasz = arrowSize / 6.;
    s.addPoint(tipX, tipY);
    s.addPoint(tipX - arrowSize * cosAngle - (tan_dimasz * sinAngle), tipY + arrowSize * sinAngle - (tan_dimasz * cosAngle));
    s.addPoint(tipX - arrowSize * cosAngle + (tan_dimasz * sinAngle), tipY + arrowSize * sinAngle + (tan_dimasz * cosAngle));
    return s;
  }

  @Override
  public String getDxfName()
  {
    return "LEADER";
  }

  public Transform getGroup()
  {
    return Transform.IDENTITY;
  }

  @Override
  protected void onActivate()
  {
    super.onActivate();
    // Only an active leader registers a listener, which keeps the style field in step with the
    // dimension style table.
    if (isActive()) {
      // Attach listeners
      getDocument().getSymbolTables().getDimStyleTable().addListener(new LeaderAnnotationListener(this));
    }
  }

  @Override
  protected void onDeactivate()
  {
    // Detach listeners
    if (isActive()) {
      // Removal is by owner, and LeaderAnnotationListener returns this leader from getOwner;
      // isActive is checked before super.onDeactivate runs.
      getDocument().getSymbolTables().getDimStyleTable().removeListenersOf(this);
    }
    super.onDeactivate();
  }

  private static List<Point3> computeVertices(Leader leader, boolean cropVertex, Basis forxAxis, Basis forYAxis)
  {
    List<Point3> originalPoints = leader.getVertices();
    // With fewer than two vertices the result is empty, so callers draw nothing.
    if (originalPoints.size() < 2) {
      return Collections.emptyList();
    }
    List<Point3> points = new ArrayList<>(originalPoints);

    // Already clamped by getLength: 0 unless the arrow fits in half the first segment.
    double arrowSize = leader.getLength();

    Point3 start = points.get(0);
    // lineDir lies between the first two vertices and distance is the first segment's length; the
    // X basis receives lineDir divided by that length.
    Vector3 lineDir = points.get(1).vectorTo(start);
    double distance = lineDir.length();

    // Construct base for dimension line
    forxAxis.setDirection((lineDir.times(1.0 / distance)));
    // The Y basis follows the horizontal direction, negated when the hookline is horizontal.
    Basis horizontal = new Basis(leader.getHorizontalDirection());
    if (leader.isHooklineHorizontal()) {
      horizontal.scaleBy(-1.0);
    }
    forYAxis.setDirection(horizontal.getVector());

    // The first vertex moves along lineDir by the arrow size, but only with an arrow head, a size
    // in (0, distance/2] and no arrow block. Example: distance 2 and arrow 0.18 add lineDir times
    // 0.09.
    if (cropVertex && points.size() >= 2) {
      if (leader.isArrowHead() && arrowSize > 0 && arrowSize <= 0.5 * distance) {
        if (leader.getArrowBlock() == null && distance >= arrowSize) {
          points.set(0, points.get(0).add(lineDir.times(arrowSize / distance)));
        }
      }
    }
    return points;
  }

  public boolean hasVertices()
  {
    return this.vertices != null && !this.vertices.isEmpty();
  }

  static PersistentList<Point3> buildSpline(Leader leader)
  {
    // An empty leader and one rejected by computeVertices both give an empty list.
    if (!leader.hasVertices()) {
      return PersistentList.<Point3>emptyList();
    }
    Basis horizontalBase = new Basis();
    Basis verticalBase = new Basis();
    List<Point3> leaderPoints = computeVertices(leader, true, horizontalBase, verticalBase);
    if (leaderPoints.isEmpty()) {
      return PersistentList.<Point3>emptyList();
    } else if (leader.isSplinePath() && leaderPoints.size() >= 2) {
      // Construct spline
      PersistentList<Point3> controlPoints = KnotStrategy.Chord.fit(leaderPoints,
                                                                              horizontalBase,
                                                                              verticalBase)
              .withTolerances(SplineEntity.DEFAULT_TOLERANCE, SplineEntity.DEFAULT_MAX_DEVIATION);
      if (!controlPoints.isEmpty()) {
        return controlPoints;
      }
    }
    return PersistentList.fromList(leaderPoints);
  }

  @Override
  public Severity getImportance()
  {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
  {
    return getDefaultPrivacyLeakFlags();
  }

  @Override
  protected DbEntity createEmpty(Document database)
  {
    // Goes through createLeader, which subclasses can override to create their own type.
    return createLeader(database);
  }
}
