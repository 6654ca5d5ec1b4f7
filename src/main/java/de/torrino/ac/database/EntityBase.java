package de.torrino.ac.database;

import java.util.Collection;
import java.util.Collections;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Basis;
import unnamed.DxfWriter;
import unnamed.MutablePoint;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.TransformFactory;
import unnamed.Vector3;

/**
 * Base class of the graphical entities of a drawing.
 * <p>
 * It holds the properties every entity shares (layer, line type, color, line type scale,
 * visibility, thickness and extrusion direction) and reads and writes their DXF groups.
 *
 * @param <T> the concrete entity type
 */
public abstract class EntityBase<T extends EntityBase<T>> extends Lifecycle<T> {
  private Layer layer;
  private LineType linetype;
  /** ByLayer: index 256 (the constant BY_LAYER holds index 0, which is ByBlock). */
  private EntityColor color = EntityColor.ofIndex((short) 256);
  private double linetypeScale = 1.0;
  private boolean visible = true;
  /** Group 67 = 1: the entity lies in paper space (R12 DXF names no owner, group 330). */
  private boolean paperSpace;
  private double thickness;
  private final Basis extrusion = new Basis(Vector3.Z_AXIS);
  /**
   * The proxy this entity was converted from, if any.
   */
  private ProxyEntity proxy;
  /**
   * The material of this entity, {@code null} for the layer's material.
   */
  private Material material;
  /**
   * The entity flags handed over by the reader.
   */
  private short entityFlags;
  /**
   * The proxy graphics stored with this entity, if any.
   */
  private byte[] graphicsData;

  protected EntityBase(Document doc) {
    super(doc);
  }

  @Override
  protected void copyFrom(DbEntity<?> source, CloneSession session) {
    super.copyFrom(source, session);
    final EntityBase<?> other = (EntityBase<?>) source;
    // Within the same document layer and line type are shared; otherwise they are looked up by
    // name in the target document.
    if (session.getOwner() == other.getDocument()) {
      this.layer = other.layer;
      this.linetype = other.linetype;
    } else {
      this.layer = other.layer == null ? null : getDocument().findLayer(other.layer.getName());
      this.linetype = other.linetype == null ? null : getDocument().findLineType(other.linetype.getName());
    }
    this.color = other.color;
    this.paperSpace = other.paperSpace;
    this.linetypeScale = other.linetypeScale;
    this.visible = other.visible;
    this.thickness = other.thickness;
    this.extrusion.setDirection(other.extrusion);
  }

  /**
   * Let the visitor handle this entity.
   *
   * @param visitor the visitor
   * @param data    data handed through to the visitor
   * @param <S>     type of the data
   */
  public abstract <S> void accept(EntityVisitor<S> visitor, S data);

  /**
   * Let the visitor handle this entity.
   *
   * @param visitor the visitor
   */
  public abstract void accept(SimpleEntityVisitor visitor);

  /**
   * Draw this entity into the sink.
   *
   * @param sink      the receiver of the points
   * @param transform the transformation from entity to sink coordinates
   * @param mode      how the first point starts
   * @param showAll   whether invisible parts are drawn, too
   */
  public abstract void draw(Point3DSink sink, Transform transform, StartMode mode, boolean showAll);

  /**
   * Return the type of this entity.
   *
   * @return the entity type
   */
  public abstract EntityType getEntityType();

  /**
   * Return the DXF subclass marker of this entity type, e.g. {@code AcDbLine}.
   *
   * @return the subclass marker
   */
  public abstract String getSubclassMarker();

  /**
   * Whether the given version knows this entity type. This implementation supports every version.
   *
   * @param version the document version
   * @return {@code true}
   */
  @Override
  protected boolean supports(de.torrino.drawing.DocumentVersion version) {
    return true;
  }

  /**
   * Return how much is lost when this entity cannot be kept. This implementation returns
   * {@link Severity#Substantial}: a lost entity changes what the drawing shows.
   *
   * @return the severity
   */
  @Override
  public Severity getImportance() {
    return Severity.Substantial;
  }

  /**
   * Return what this entity may reveal. This implementation returns the base flags.
   *
   * @return the privacy flags
   */
  @Override
  public de.torrino.util.FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return getDefaultPrivacyLeakFlags();
  }

  /**
   * Return the name of the entity used in messages. This implementation returns the DXF name.
   *
   * @return the entity name
   */
  public String getEntityName() {
    return getDxfName();
  }

  /**
   * Whether the support of this entity type is stable. This implementation says it is.
   *
   * @return {@code true}
   */
  public boolean isStable() {
    return true;
  }

  /**
   * Set the height of the entity's plane, e.g. from the base point of its block. This
   * implementation has no such height and ignores it.
   *
   * @param elevation the height
   */
  public void setElevation(double elevation) {
  }

  /**
   * Whether the owner of this entity (its block) is attached to the document.
   *
   * @return {@code true} if the entity has an owner and the owner is active
   */
  public boolean isOwnerAttached() {
    final DbEntity<?> owner = getOwner();
    return owner != null && owner.isActive();
  }

  /**
   * The file names the record of a block as the owner of its entities, not the BLOCK entity.
   */
  @Override
  protected ObjectHandle getDxfOwnerHandle() {
    final DbEntity<?> owner = getOwner();
    final BlockTableRecord record = owner instanceof Block ? ((Block) owner).getSharedBlock() : null;
    return record != null ? record.getObjectHandle() : super.getDxfOwnerHandle();
  }

  /**
   * Return the entities this entity contains. This implementation has none.
   *
   * @return the contained entities, never {@code null}
   */
  public Collection<EntityBase<?>> getChildren() {
    return Collections.emptyList();
  }

  /**
   * Return this entity as the owner of sub-entities.
   *
   * @return the owner view of this entity, or {@code null} if it owns no sub-entities
   */
  public EntityOwner asOwner() {
    return null;
  }

  /**
   * Whether this entity ends a sequence of sub-entities (SEQEND).
   *
   * @return {@code true} for a sequence end
   */
  public boolean isSequenceEnd() {
    return this instanceof SequenceEnd;
  }

  void setProxy(ProxyEntity proxy) {
    this.proxy = proxy;
  }

  public Layer getLayer() {
    return layer;
  }

  public void setLayer(Layer layer) {
    if (layer != this.layer) {
      // A layer of another document cannot be used.
      checkSameDocumentAs(layer);
      final Layer old = this.layer;
      this.layer = layer;
      firePropertyChange("AC.LAYER", old, layer);
    }
  }

  public LineType getLinetype() {
    return linetype;
  }

  public void setLinetype(LineType linetype) {
    if (linetype != this.linetype) {
      checkSameDocumentAs(linetype);
      final LineType old = this.linetype;
      this.linetype = linetype;
      firePropertyChange("AC.LINETYPE", old, linetype);
    }
  }

  public EntityColor getColor() {
    return color;
  }

  public void setColor(EntityColor color) {
    final EntityColor old = this.color;
    this.color = color;
    firePropertyChange("AC.COLOR", old, color);
  }

  public double getLinetypeScale() {
    return linetypeScale;
  }

  public void setLinetypeScale(double linetypeScale) {
    final double old = this.linetypeScale;
    this.linetypeScale = linetypeScale;
    firePropertyChange("AC.LTSCALE", old, linetypeScale);
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isInPaperSpace() {
    return paperSpace;
  }

  public void setVisible(boolean visible) {
    final boolean old = this.visible;
    this.visible = visible;
    firePropertyChange("AC.VISIBLE", old, visible);
  }

  public double getThickness() {
    return thickness;
  }

  public void setThickness(double thickness) {
    final double old = this.thickness;
    this.thickness = thickness;
    firePropertyChange("AC.THICKNESS", old, thickness);
  }

  /**
   * Return the extrusion direction (the normal of the entity's plane).
   *
   * @return the extrusion direction, by default the z axis
   */
  public Vector3 getExtrusion() {
    return extrusion;
  }

  public void setExtrusion(Vector3 extrusion) {
    final Vector3 old = this.extrusion.copy();
    this.extrusion.setDirection(extrusion);
    firePropertyChange("AC.EXTRUSION", old, extrusion);
  }

  /**
   * Set one coordinate of a point from a DXF group. The group code selects the axis: codes
   * 10-19 and 210 give x, 20-29 and 220 give y, 30-39 and 230 give z.
   *
   * @param point the point to change
   * @param code  the group code
   * @param value the coordinate value
   */
  protected void setCoordinate(MutablePoint point, short code, double value) {
    switch ((code % 100) / 10) {
      case 1:
        point.x = value;
        break;
      case 2:
        point.y = value;
        break;
      case 3:
        point.z = value;
        break;
      default:
        throw new IllegalArgumentException("No coordinate group: " + code);
    }
  }

  /**
   * Set one component of a direction from a coordinate group: the tens digit of the code selects
   * x (1), y (2) or z (3), as for points.
   *
   * @param vector the direction to change
   * @param code   the group code, e.g. 11, 21 or 31
   * @param value  the coordinate value
   */
  protected void setCoordinate(Basis vector, short code, double value) {
    switch ((code % 100) / 10) {
      case 1:
        vector.x = value;
        break;
      case 2:
        vector.y = value;
        break;
      case 3:
        vector.z = value;
        break;
      default:
        throw new IllegalArgumentException("No coordinate group: " + code);
    }
  }

  /**
   * Write the entity header: the object header, the common entity groups and, if asked for, the
   * subclass marker of this entity type.
   *
   * @param writer          the DXF output
   * @param subclassMarker  whether the subclass marker of this entity type follows
   */
  protected void writeWithHeader(DxfWriter writer, boolean subclassMarker) {
    writeHeader(writer);
    writeSubclassMarker(writer, "AcDbEntity");
    writer.write(67, paperSpace ? 1 : 0, 0);
    writer.write(8, layer != null ? layer.getName() : "0");
    if (linetype != null) {
      writer.write(6, linetype.getName());
    }
    writer.writeColor(62, 420, 430, color);
    writer.write(48, linetypeScale, 1.0);
    writer.write(60, visible ? 0 : 1, 0);
    if (subclassMarker) {
      writeSubclassMarker(writer, getSubclassMarker());
    }
  }

  /**
   * Write this entity. This implementation writes the groups every entity shares: the header with
   * the subclass marker, thickness and extrusion, then the extended data.
   *
   * @param writer the DXF output
   */
  @Override
  public void write(DxfWriter writer) {
    writeWithHeader(writer, true);
    writeCommonFields(writer);
    writeAll(writer);
  }

  /**
   * Write thickness and extrusion direction, each only if it differs from its default.
   *
   * @param writer the DXF output
   */
  protected void writeCommonFields(DxfWriter writer) {
    writer.write(39, thickness, 0.0);
    if (!Vector3.Z_AXIS.equals(extrusion)) {
      writer.writePoint(210, extrusion);
    }
  }

  @Override
  public boolean readString(short code, String value, ReadContext ctx) {
    switch (code) {
      case 8:
        layer = getDocument().findLayer(value);
        return true;
      case 6:
        linetype = getDocument().findLineType(value);
        return true;
      default:
        return super.readString(code, value, ctx);
    }
  }

  @Override
  public boolean readShort(short code, short value, ReadContext ctx) {
    switch (code) {
      case 62:
        color = colorOfIndex(value);
        return true;
      case 60:
        visible = value == 0;
        return true;
      case 67:
        paperSpace = value == 1;
        return true;
      default:
        return super.readShort(code, value, ctx);
    }
  }

  @Override
  public boolean readInt(short code, int value, ReadContext ctx) {
    if (code == 420) {
      color = EntityColor.ofRgb(value);
      return true;
    }
    return super.readInt(code, value, ctx);
  }

  @Override
  public boolean readDouble(short code, double value, ReadContext ctx) {
    switch (code) {
      case 48:
        linetypeScale = value;
        return true;
      case 39:
        thickness = value;
        return true;
      case 210:
        extrusion.x = value;
        return true;
      case 220:
        extrusion.y = value;
        return true;
      case 230:
        extrusion.z = value;
        return true;
      default:
        return super.readDouble(code, value, ctx);
    }
  }

  /**
   * Return the extents of this entity in world coordinates: the box of the points it draws.
   *
   * @return the bounding box
   */
  public de.torrino.geom.BoundingBox3D getExtents() {
    final de.torrino.geom.BoundingBox3D box = new de.torrino.geom.BoundingBox3D();
    draw(box, Transform.IDENTITY, StartMode.Complete, false);
    return box;
  }

  /**
   * Return the transformation from the object coordinate system of this entity to world
   * coordinates, given by its extrusion direction. Entities whose coordinates are world
   * coordinates override this with the identity.
   *
   * @return the OCS to WCS transformation of this entity
   */
  public Transform getOcsTransform() {
    return ocsToWcs(getExtrusion(), 0);
  }

  /**
   * Return the transformation from the coordinates of this entity to the coordinates of a sink:
   * the OCS to WCS transformation followed by the given one.
   *
   * @param transform the transformation from world to sink coordinates
   * @return the transformation from entity to sink coordinates
   */
  public Transform getEntityTransform(Transform transform) {
    return transform.compose(getOcsTransform());
  }

  /**
   * Return the transformation from an object coordinate system (OCS) to world coordinates. The
   * OCS axes follow the arbitrary axis rule for the given normal; the elevation moves along the
   * normal.
   *
   * @param normal    the extrusion direction (z axis of the OCS)
   * @param elevation the elevation (z offset in the OCS)
   * @return the OCS to WCS transformation
   */
  public static Transform ocsToWcs(Vector3 normal, double elevation) {
    return TransformFactory.rotation(normal).compose(TransformFactory.translation(0, 0, elevation));
  }

  /**
   * Return the transformation from world coordinates to an object coordinate system (OCS), the
   * inverse of {@link #ocsToWcs(Vector3, double)}.
   *
   * @param normal    the extrusion direction (z axis of the OCS)
   * @param elevation the elevation (z offset in the OCS)
   * @return the WCS to OCS transformation
   */
  public static Transform wcsToOcs(Vector3 normal, double elevation) {
    return TransformFactory.translation(0, 0, -elevation).compose(TransformFactory.inverseRotation(normal));
  }

  /**
   * Map a DXF color index (group 62) to a color: 256 is by layer, 0 by block, 257 by entity.
   */
  private static EntityColor colorOfIndex(short index) {
    return EntityColor.ofIndex(index);
  }

  /**
   * Set the handle of the owner of this entity.
   *
   * @param owner owner handle
   */
  public void setHandle(ObjectHandle owner) {
    setOwnerHandle(owner);
  }

  /**
   * Set the material of this entity.
   *
   * @param material the material, {@code null} for the layer's material
   */
  public void setStyle(Material material) {
    this.material = material;
  }

  /**
   * Set the entity flags.
   *
   * @param flags the flags
   */
  public void setFlags(short flags) {
    this.entityFlags = flags;
  }

  /**
   * Set the proxy graphics data stored with this entity.
   *
   * @param data the graphics data
   */
  public void setBytes(byte[] data) {
    this.graphicsData = data;
  }
}
