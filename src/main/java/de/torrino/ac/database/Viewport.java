/*
 * Models a viewport entity: the view geometry (center, height, target, direction, lens, clipping),
 * snap and grid settings, frozen layers, UCS data and optional solid extension properties. Reading
 * works code by code: readDouble, readShort, readString and readInt map group codes onto fields
 * and pass unknown codes first to the extension data, then to the base class. After the base
 * readContents succeeds, readLegacyViewport fills the same fields from the "ACAD"/"MVIEW" xdata
 * for drawings that predate the viewport entity. write emits group codes for R13 and later; for
 * older versions it rebuilds that xdata through writeLegacyViewport and writes a short header set.
 * copyFrom gives the copy new point and vector objects and clones layer and UCS references through
 * the clone session, while onAttach and onDetach register with the document and toggle layer
 * updates in the extension data.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DrawingException;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

import unnamed.Basis;
import unnamed.DxfWriter;
import unnamed.EntityContainer;
import unnamed.ExtendedEntityData;
import unnamed.GroupFactory;
import unnamed.ListTagGroup;
import unnamed.MutableEntityContainer;
import unnamed.MutablePoint;
import unnamed.MutablePoint2Impl;
import unnamed.NamedTagGroup;
import unnamed.PersistentList;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.Vector2;
import unnamed.Vector3;
import unnamed.VectorConstants;

/**
 * A VIEWPORT entity.
 *
 * @see ViewConstants
 */
public class Viewport extends EntityBase implements ViewConstants
{
  /** Viewport center. */
  private MutablePoint center = new MutablePoint();
  /** Viewport height. */
  private double viewHeight;
  /** Viewport aspect ratio. */
  private double aspectRatio;
  /** Status. */
  private short status = 1;
  /** Viewport id. */
  private short viewportId;
  /** Snap base point. */
  private MutablePoint2Impl snapBase;
  /** Snap spacing. */
  private MutablePoint2Impl snapSpacing;
  /** Grid spacing X. */
  private VectorConstants gridSpacingX;
  /** Grid spacing Y. */
  private VectorConstants gridSpacingY;
  /** View direction. */
  private Basis viewDirection;
  /** View target. */
  private MutablePoint viewTarget;
  /** Lens length. */
  private double lensLength = 50.0;
  /** Front clip. */
  private double frontClip;
  /** Back clip. */
  private double backClip;
  /** Twist angle. */
  private double viewTwist;
  /** Snap angle. */
  private Angle snapAngle = Angle.ZERO_DEGREES;
  /** UCS angle. */
  private Angle ucsAngle = Angle.ZERO_DEGREES;
  /** Circle zoom. */
  private short circleZoom;
  /** Frozen layers. */
  private List<Layer> frozenLayers;
  /** View options. */
  private FlagSet<ViewportStatusFlag> viewOptions = ViewportStatusFlag.CLASS_SET;
  /** Clip boundary. */
  private ObjectHandle clipBoundary;
  /** Description. */
  private String description;
  /** Render mode. */
  private ViewportRenderMode renderMode;
  /** "UCS per viewport" flag. */
  private boolean ucsPerViewport;
  /** "UCS orthographic setting" flag. */
  private boolean ucsOrthoActive;
  /** Viewport UCS origin. */
  private MutablePoint ucsOrigin;
  /** Viewport UCS X axis. */
  private Basis ucsXAxis;
  /** Viewport UCS Y axis. */
  private Basis ucsYAxis;
  /** UCS record. */
  private Ucs ucsRecord;
  /** Ortho UCS record. */
  private Ucs orthoUcsRecord;
  /** Ortho type. */
  private OrthoType orthoType = OrthoType.None;
  /** Elevation. */
  private double elevation;
  /** Visual style. */
  private VisualStyle visualStyle = VisualStyle.AsDisplayed;
  /** Extension data. */
  private SolidProperties extensionData;

  /**
   * Constructor
   *
   * @param doc the document
   */
  public Viewport(Document doc)
  {
    super(doc);
    // Points and spacing vectors are created as new objects here. The optional UCS origin and
    // axes, the frozen-layer list, the clip boundary and the extension data stay null until they
    // are read or set.
    center = new MutablePoint();
    snapBase = new MutablePoint2Impl();
    snapSpacing = new MutablePoint2Impl();
    gridSpacingX = new VectorConstants();
    gridSpacingY = new VectorConstants();
    // The view direction starts as the +Z axis (0, 0, 1).
    viewDirection = new Basis(0.0, 0.0, 1.0);
    viewTarget = new MutablePoint();

    lensLength = 50.0;
    renderMode = ViewportRenderMode.Optimized2D;
    visualStyle = VisualStyle.AsDisplayed;
    orthoType = OrthoType.None;
  }

  @Override
  protected void copyFrom(final DbEntity  other, final CloneSession cs)
  {
    // The cast below requires other to be a Viewport. Points and vectors get new objects, so later
    // edits to one entity do not reach the other. Angles, the flag set, the clip-boundary handle
    // and the description are assigned by reference.
    super.copyFrom(other, cs);
    Viewport ot = (Viewport)other;
    center = new MutablePoint(ot.center);
    viewHeight = ot.viewHeight;
    aspectRatio = ot.aspectRatio;
    status = ot.status;
    viewportId = ot.viewportId;
    snapBase = new MutablePoint2Impl(ot.snapBase);
    snapSpacing = new MutablePoint2Impl(ot.snapSpacing);
    gridSpacingX = new VectorConstants(ot.gridSpacingX);
    gridSpacingY = new VectorConstants(ot.gridSpacingY);
    viewDirection = new Basis(ot.viewDirection);
    viewTarget = new MutablePoint(ot.viewTarget);
    lensLength = ot.lensLength;
    frontClip = ot.frontClip;
    backClip = ot.backClip;
    viewTwist = ot.viewTwist;
    snapAngle = ot.snapAngle;
    ucsAngle = ot.ucsAngle;
    circleZoom = ot.circleZoom;
    // Each frozen layer is cloned through the session in SharedCreate mode. A non-null result is
    // appended at once, and the registry listener appends any layer the session hands to it. The
    // list stays null when the source has none.
    if (ot.frozenLayers != null) {
      frozenLayers = new ArrayList<Layer>(ot.frozenLayers.size());
      CloneRegistryListener<Layer> registryListener = clonedLayer -> frozenLayers.add(clonedLayer);
      for (Layer layer : ot.frozenLayers) {
        Layer clone = cloneWithMode(layer, cs,
                                  CloneMode.SharedCreate,
                                  registryListener);
        if (clone != null) {
          frozenLayers.add(clone);
        }
      }
    }
    viewOptions = ot.viewOptions;
    clipBoundary = ot.clipBoundary;
    description = ot.description;
    renderMode = ot.renderMode;
    ucsPerViewport = ot.ucsPerViewport;
    ucsOrthoActive = ot.ucsOrthoActive;
    ucsOrigin = copyPoint3(ot.ucsOrigin);
    ucsXAxis = copyVector3(ot.ucsXAxis);
    ucsYAxis = copyVector3(ot.ucsYAxis);
    // The UCS records are cloned the same way. The callback assigns the field whenever the session
    // supplies the clone through it, which can replace the value returned here.
    ucsRecord = cloneWithMode(ot.ucsRecord, cs,
                            CloneMode.SharedCreate,
                            item -> ucsRecord = item);
    orthoUcsRecord = cloneWithMode(ot.orthoUcsRecord, cs,
                                 CloneMode.SharedCreate,
                                 item -> orthoUcsRecord = item);
    orthoType = ot.orthoType;
    visualStyle = ot.visualStyle;
    elevation = ot.elevation;
    // Extension data is copied with the clone session only when the source has some; otherwise the
    // field keeps its current value.
    if (ot.extensionData != null) {
      extensionData = new SolidProperties(ot.extensionData, cs);
    }
  }


  /**
   * Factory that createEmpty uses to build a blank Viewport bound to the given document.
   */
  protected Viewport createInstance(final Document doc)
  {
    return new Viewport(doc);
  }


  @Override
  protected boolean supports(final DocumentVersion version)
  {
    // Reports no document version as supported, whatever version is passed.
    return false;
  }

  @Override
  public boolean acceptRecord(final ReadContext context)
  {
    // For read contexts at or above SOLID_SUPPORT, fresh extension data is created so the default
    // branches of the read methods can offer unknown codes to it. Every record is accepted.
    if (context.isAtLeast(EntityProperties.SOLID_SUPPORT)) {
      extensionData = new SolidProperties(context.getDocument());
    }
    return true;
  }

  @Override
  public boolean readDouble(final short code, double value, final ReadContext context)
  {
    // Each call consumes one double group code and returns true when it was used. Point codes come
    // in families whose members differ by 10 (10, 20 and 30 for the center), so a point is filled
    // one coordinate per call. A point whose codes are only partly present keeps its other
    // coordinates unchanged.
    switch (code) {
      case 10:
      case 20:
      case 30:
        setCoordinate(center, code, value);
        break;
      case 40:
        viewHeight = value;
        break;
      case 41:
        aspectRatio = value;
        break;
      case 12:
      case 22:
        snapBase.setCoordinate(AxisOffsets.axisOf(code), value);
        break;
      case 13:
      case 23:
        snapSpacing.setCoordinate(AxisOffsets.axisOf(code), value);
        break;
      case 14:
      case 24:
        gridSpacingX.setCoordinate(AxisOffsets.axisOf(code), value);
        break;
      case 15:
      case 25:
        gridSpacingY.setCoordinate(AxisOffsets.axisOf(code), value);
        break;
      case 16:
      case 26:
      case 36:
        viewDirection.setCoordinate(AxisOffsets.axisOf(code), value);
        break;
      case 17:
      case 27:
      case 37:
        setCoordinate(viewTarget, code, value);
        break;
      case 42:
        // non-positive lens lengths fall back to the default
        if (value <= 0.0) {
          value = 50.0;
        }
        lensLength = value;
        break;
      case 45:
        viewTwist = value;
        break;
      case 43:
        frontClip = value;
        break;
      case 44:
        backClip = value;
        break;
      case 50:
        // Snap and UCS angles arrive in degrees and are stored as Angle objects.
        snapAngle = Angle.ofDegrees(value);
        break;
      case 51:
        ucsAngle = Angle.ofDegrees(value);
        break;
      case 110:
      case 120:
      case 130:
        // The UCS origin and axes are created on their first coordinate, so they stay null for
        // records that lack these codes.
        if (ucsOrigin == null) {
          ucsOrigin = new MutablePoint();
        }
        setCoordinate(ucsOrigin, code, value);
        break;
      case 111:
      case 121:
      case 131:
        if (ucsXAxis == null) {
          ucsXAxis = new Basis();
        }
        ucsXAxis.setCoordinate(AxisOffsets.axisOf(code), value);
        break;
      case 112:
      case 122:
      case 132:
        if (ucsYAxis == null) {
          ucsYAxis = new Basis();
        }
        ucsYAxis.setCoordinate(AxisOffsets.axisOf(code), value);
        break;
      case 146:
        elevation = value;
        break;
      default:
        // When extension data exists, it is asked first. The base class is consulted only if the
        // extension data returns false, because || short-circuits.
        return extensionData == null
            ? super.readDouble(code, value, context)
            : extensionData.readDouble(code, value, context) || super.readDouble(code, value, context);
    }
    return true;
  }


  @Override
  public boolean readShort(final short code, final short value, final ReadContext context)
  {
    // The two UCS flags treat any non-zero value as true. Ortho type and visual style are decoded
    // from their numeric codes.
    switch (code) {
      case 68:
        status = value;
        break;
      case 69:
        viewportId = value;
        break;
      case 71:
        ucsPerViewport = value != 0;
        break;
      case 72:
        circleZoom = value;
        break;
      case 74:
        ucsOrthoActive = value != 0;
        break;
      case 79:
        orthoType = OrthoType.fromCode(value);
        break;
      case 170:
        // A code outside the enum's range yields AsDisplayed through VisualStyle.fromCode.
        visualStyle = VisualStyle.fromCode(value);
        break;
      default:
        return extensionData == null
            ? super.readShort(code, value, context)
            : extensionData.readShort(code, value, context) || super.readShort(code, value, context);
    }
    return true;
  }


  @Override
  public boolean readString(final short code, final String value, final ReadContext context)
  {
    Long handle;
    // Handle codes are parsed with parseHandleOrZero. A zero result skips the code, and true is
    // still returned.
    switch (code) {
      case 1:
        description = value;
        break;
      case 331:
        // Code 331 can repeat, once per frozen layer. The list is created on the first occurrence
        // even if its handle then resolves to nothing. Only handles that resolve right away to a
        // Layer are kept; no callback is registered for later resolution as with codes 340 to 346.
        if (frozenLayers == null) {
          frozenLayers = new LinkedList<Layer>();
        }
        final Long frozenHandle = ObjectHandle.parseHandleOrZero(value);
        if (frozenHandle != 0L) {
          ObjectHandle otherHandle = context.resolveHandle(frozenHandle);
          if (otherHandle != null) {
            Layer layer = otherHandle.getObject(Layer.class);
            if (layer != null) {
              frozenLayers.add(layer);
            }
          }
        }
        break;
      case 340:
        handle = ObjectHandle.parseHandleOrZero(value);
        if (handle != 0L) {
          ObjectHandle otherHandle = context.resolveHandle(handle);
          if (otherHandle != null) {
            clipBoundary = otherHandle;
          } else {
            // For a target that is not yet known, a callback is registered with the context, so
            // the field is assigned when the context resolves that handle.
            context.resolveHandle(handle, item -> clipBoundary = item);
          }
        }
        break;
      case 345:
        handle = ObjectHandle.parseHandleOrZero(value);
        if (handle != 0L) {
          ObjectHandle otherHandle = context.resolveHandle(handle);
          if (otherHandle != null) {
            // UCS references keep the resolved Ucs object rather than the handle, both now and in
            // the deferred callback.
            ucsRecord = otherHandle.getObject(Ucs.class);
          } else {
            context.resolveHandle(handle, item -> ucsRecord = item.getObject(Ucs.class));
          }
        }
        break;
      case 346:
        handle = ObjectHandle.parseHandleOrZero(value);
        if (handle != 0L) {
          ObjectHandle otherHandle = context.resolveHandle(handle);
          if (otherHandle != null) {
            orthoUcsRecord = otherHandle.getObject(Ucs.class);
          } else {
            context.resolveHandle(handle, item -> orthoUcsRecord = item.getObject(Ucs.class));
          }
        }
        break;
      default:
        return extensionData == null
            ? super.readString(code, value, context)
            : extensionData.readString(code, value, context) || super.readString(code, value, context);
    }
    return true;
  }


  @Override
  public boolean readInt(final short code, final int value, final ReadContext context)
  {
    // Code 90 replaces the whole flag set, so any flags held before are dropped. Code 281 selects
    // the render mode by its value.
    switch (code) {
      case 90:
        viewOptions = ViewportStatusFlag.ofFlag(value);
        break;
      case 281:
        renderMode = ViewportRenderMode.fromValue(value);
        break;
      default:
        return extensionData == null
            ? super.readInt(code, value, context)
            : extensionData.readInt(code, value, context) || super.readInt(code, value, context);
    }
    return true;
  }

  /**
   * This implementation calls {@link EntityVisitor#visit(Viewport, Object)}.
   *
   * @param visitor the visitor
   * @param aux     additional visitor data
   */
  @Override
  public void accept(EntityVisitor visitor, final Object aux)
  {
    visitor.visit(this, aux);
  }

  /**
   * This implementation calls {@link EntityRenderer#visit(Viewport)}.
   *
   * @param visitor the visitor
   */
  @Override
  public void accept(SimpleEntityVisitor visitor)
  {
    visitor.visit(this);
  }

  /**
   * Sets the viewport center.
   *
   * @param center the center
   */
  public void setCenter(Point3 center)
  {
    // Setters for points and vectors store copies, so later changes to the caller's object do not
    // reach this viewport.
    this.center = new MutablePoint(center);
  }

  /**
   * Sets the viewport's height.
   *
   * @param viewHeight the viewport's new height
   */
  public void setViewHeight(double viewHeight)
  {
    this.viewHeight = viewHeight;
  }

  /**
   * Sets the viewport's aspect ratio.
   *
   * @param aspectRatio the viewport's new aspect ratio
   */
  public void setAspectRatio(double aspectRatio)
  {
    this.aspectRatio = aspectRatio;
  }

  public short getViewportId()
  {
    return viewportId;
  }

  public void setSnapBase(Point2 snapBase)
  {
    this.snapBase = new MutablePoint2Impl(snapBase);
  }

  public void setSnapSpacing(Point2 snapSpacing)
  {
    this.snapSpacing = new MutablePoint2Impl(snapSpacing);
  }

  public void setGridSpacingX(Vector2 gridSpacingX)
  {
    this.gridSpacingX = new VectorConstants(gridSpacingX);
  }

  public void setGridSpacingY(Vector2 gridSpacingY)
  {
    this.gridSpacingY = new VectorConstants(gridSpacingY);
  }

  public void setViewDirection(final Vector3 viewDirection)
  {
    this.viewDirection = new Basis(viewDirection);
  }

  public void setViewTarget(Point3 viewTarget)
  {
    this.viewTarget = new MutablePoint(viewTarget);
  }

  /**
   * Sets the viewport's lens length.
   * Non-positive values are replaced by the default of 50.
   *
   * @param lensLength the viewport's new lens length
   */
  public void setLensLength(double lensLength)
  {
    if (lensLength <= 0.0) {
      lensLength = 50.0;
    }
    this.lensLength = lensLength;
  }

  /**
   * Sets the viewport's front clip.
   *
   * @param frontClip the viewport's new front clip
   */
  public void setFrontClip(double frontClip)
  {
    this.frontClip = frontClip;
  }

  public void setBackClip(double backClip)
  {
    this.backClip = backClip;
  }

  public void setViewTwist(double viewTwist)
  {
    this.viewTwist = viewTwist;
  }

  public void setSnapAngle(Angle snapAngle)
  {
    this.snapAngle = snapAngle;
  }

  public void setUcsAngle(Angle ucsAngle)
  {
    this.ucsAngle = ucsAngle;
  }

  public void setCircleZoom(short circleZoom)
  {
    this.circleZoom = circleZoom;
  }

  public void addFrozenLayer(Layer frozenLayer)
  {
    // The layer must belong to this entity's document. The list is created on demand and
    // duplicates are not filtered, so adding a layer twice makes write emit it twice.
    checkSameDocumentAs(frozenLayer);
    if (frozenLayers == null) {
      frozenLayers = new LinkedList<Layer>();
    }
    frozenLayers.add(frozenLayer);
  }

  public void setViewOptions(final FlagSet<ViewportStatusFlag> viewOptions)
  {
    // Stored as given. Its NonRectangularClipping flag decides whether write emits the clip
    // boundary under code 340.
    this.viewOptions = viewOptions;
  }

  /**
   * Sets the viewport's clip boundary.
   *
   * @param clipBoundary the viewport's new clip boundary
   */
  public void setClipBoundary(ObjectHandle clipBoundary)
  {
    this.clipBoundary = clipBoundary;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setRenderMode(final ViewportRenderMode renderMode)
  {
    this.renderMode = renderMode;
  }

  public void setUcsPerViewport(final boolean ucsPerViewport)
  {
    this.ucsPerViewport = ucsPerViewport;
  }

  public void setUcsOrthoActive(final boolean ucsOrthoActive)
  {
    this.ucsOrthoActive = ucsOrthoActive;
  }

  public void setUcsOrigin(final Point3 ucsOrigin)
  {
    // Passing null clears the optional UCS origin instead of copying it; the two axis setters
    // below behave the same way.
    this.ucsOrigin = ucsOrigin != null ? new MutablePoint(ucsOrigin) : null;
  }

  public void setUcsXAxis(final Vector3 ucsXAxis)
  {
    this.ucsXAxis = ucsXAxis != null ? new Basis(ucsXAxis) : null;
  }

  public void setUcsYAxis(final Vector3 ucsYAxis)
  {
    this.ucsYAxis = ucsYAxis != null ? new Basis(ucsYAxis) : null;
  }

  /**
   * Sets the UCS record.
   *
   * @param ucsRecord the UCS record
   */
  public void setUcsRecord(final Ucs ucsRecord)
  {
    this.ucsRecord = ucsRecord;
  }

  /**
   * Sets the OrthoUCS record.
   *
   * @param orthoUcsRecord the OrthoUCS record
   */
  public void setOrthoUcsRecord(final Ucs orthoUcsRecord)
  {
    this.orthoUcsRecord = orthoUcsRecord;
  }

  public void setOrthoType(final OrthoType orthoType)
  {
    this.orthoType = orthoType;
  }

  /**
   * Sets the viewport's elevation.
   *
   * @param elevation the viewport's new elevation
   */
  public void setElevation(double elevation)
  {
    this.elevation = elevation;
  }


  /**
   * Returns the extension data, creating it if the document supports it.
   *
   * @return the extension data, or {@code null}
   */
  public SolidProperties getExtensionData()
  {
    // Created on first request. The version here is read from the document, whereas write checks
    // the drawing context's version.
    if (extensionData == null && getDocument().getVersion().isAtLeast(EntityProperties.SOLID_SUPPORT)) {
      extensionData = new SolidProperties(getDocument());
    }
    return extensionData;
  }

  public void setVisualStyle(VisualStyle visualStyle)
  {
    this.visualStyle = visualStyle;
  }

  @Override
  public String getSubclassMarker()
  {
    return "AcDbViewport";
  }

  @Override
  public void write(DxfWriter out)
  {
    // The header is written first. Then come either the R13+ group codes or, for older versions,
    // the rebuilt MVIEW xdata plus status, center, height, aspect ratio and id. Visual style,
    // extension data, common fields and writeAll follow in both cases, in that order.
    writeWithHeader(out, true);
    if (getDocument().getVersion().isAtLeast(DocumentVersion.R13)) {
      out.write(10, center);
      out.write(40, viewHeight);
      out.write(41, aspectRatio);
      out.write(68, status);
      out.write(69, viewportId);
      out.write(12, snapBase);
      out.write(13, snapSpacing);
      out.write(14, gridSpacingX);
      out.write(15, gridSpacingY);
      out.write(16, viewDirection);
      out.write(17, viewTarget);
      out.write(42, lensLength);
      out.write(43, frontClip);
      out.write(44, backClip);
      out.write(45, viewTwist);
      out.write(50, snapAngle);
      out.write(51, ucsAngle);
      out.write(72, circleZoom);
      if (frozenLayers != null) {
        // One code 331 per frozen layer, in list order.
        for (Layer layer : frozenLayers) {
          out.write(331, layer.getHandle());
        }
      }
      out.write(90, viewOptions);
      // The clip boundary is written only when the flag set asks for non-rectangular clipping.
      if (viewOptions.contains(ViewportStatusFlag.NonRectangularClipping)) {
        out.write(340, clipBoundary);
      }
      out.write(1, description);
      // Render mode and ortho type are written by ordinal position, so reordering those enum
      // constants changes the written values.
      out.write(281, renderMode.ordinal());
      out.write(71, ucsPerViewport);
      out.write(74, ucsOrthoActive);
      out.write(110, ucsOrigin, null);
      out.write(111, ucsXAxis, null);
      out.write(112, ucsYAxis, null);
      out.write(345, ucsRecord, false);
      out.write(346, orthoUcsRecord, false);
      out.write(79, orthoType.ordinal());
      out.write(146, elevation);
    } else {
      // The MVIEW xdata is rebuilt first, so the ACAD group looked up next is the one just built.
      writeLegacyViewport();

      ExtendedEntityData xdata = getXData();
      NamedTagGroup acadGroup = (xdata == null ? null : xdata.findByAppName("ACAD"));

      if (acadGroup == null) {
        throw new UnsupportedOperationException("AcViewport conversion from R13+ to R12 is not yet implemented!");
      } else {
        out.write(68, status);
        out.write(10, center);
        out.write(40, viewHeight);
        out.write(41, aspectRatio);
        out.write(69, viewportId);
      }
    }
    // Visual style and extension data are gated on the drawing context's version, while the R13
    // branch above checks the document's version. The visual style ordinal is mapped back by
    // VisualStyle.fromCode through its lookup table.
    if (getDrawingContext().isAtLeast(DocumentVersion.WITH_VISUAL_STYLE)) {
      out.write(170, visualStyle.ordinal());
    }
    if (extensionData != null && getDrawingContext().isAtLeast(EntityProperties.SOLID_SUPPORT)) {
      extensionData.write(out);
    }
    writeCommonFields(out);
    writeAll(out);
  }


  public boolean isMainViewport()
  {
    // Only when the drawing context is unset does this find the layout of the owning block's
    // shared record, or of the document's "*Paper_Space" record if no owning block is found. It
    // then compares this viewport by identity with that layout's active viewport. In every other
    // case, including a missing record, layout or active viewport, it falls back to viewportId ==
    // 1.
    if (getDrawingContext().isUnset()) {
      Block block = (Block) findOwner(Block.class);
      BlockTableRecord shared = block == null
          ? getDocument().findBlockRecord("*Paper_Space")
          : block.getSharedBlock();
      if (shared != null) {
        final Layout layout = shared.getLayout();
        if (layout != null) {
          Viewport active = layout.getActiveViewport();
          if (active != null) {
            return active == this;
          }
        }
      }
    }
    return viewportId == 1;
  }

  @Override
  public void draw(Point3DSink destination, Transform t, StartMode startMode, boolean fill)
  {
    // nothing to draw
  }

  @Override
  public EntityType getEntityType()
  {
    return EntityVisitor.VIEWPORT;
  }

  @Override
  public String getTypeName()
  {
    return "VIEWPORT";
  }

  @Override
  public boolean readContents(ReadContext context)
  {
    // Legacy data is decoded only after the base read succeeds, because readLegacyViewport works
    // on the xdata obtained through getXData.
    if (super.readContents(context))
      return readLegacyViewport();
    else
      return false;
  }

  boolean readLegacyViewport()
  {
    // Versions that have a real VIEWPORT entity return true straight away. Otherwise the method
    // needs an "ACAD" xdata group with a 1000 string "MVIEW", followed by a group whose first item
    // is the short 16 and that holds at least 31 items. Any missing piece returns false before a
    // field is changed.
    if (getDrawingContext().isAtLeast(DocumentVersion.WITH_VIEWPORT_ENTITY)) {
      return true;
    }

    boolean readSuccess = false;
    try {
      ExtendedEntityData xdata = getXData();
      if (xdata == null) {
        return false;
      }
      NamedTagGroup acadGroup = xdata.findByAppName("ACAD");

      if (acadGroup == null) {
        return false;
      }
      EntityContainer[] groups = acadGroup.getChildren();
      if (groups.length < 2) {
        return false;
      }

      // find MVIEW
      int mviewIndex = PersistentList.of(groups).indexWhere((Predicate<EntityContainer>) arg -> {
        try {
          return "MVIEW".equals(arg.getString(1000));
        } catch (DrawingException e) {
          return false;
        }
      });
      // The payload is the group right after MVIEW, so an MVIEW entry in the last position is
      // rejected.
      if (mviewIndex < 0 || mviewIndex + 1 >= groups.length) {
        return false;
      }
      EntityContainer[] data = groups[mviewIndex + 1].getChildren();
      if (data == null || data.length < 1) {
        return false;
      }
      // read all payload data
      if (data[0].getShort(1070) != 16) {
        Debug.warn("Unknown VIEWPORT version: " + groups[0]);
        return false;
      }
      // Fewer than 31 items returns false. Items 0 to 30 are read below, and item 30 is the
      // frozen-layer subgroup.
      if (data.length != 31 && data.length < 31) {
        return false;
      }
      // Item offsets: a 3D value takes three consecutive items and a 2D value two. For example,
      // the target is at 1–3, the direction at 4–6, the UCS angle at 7, the twist at 8, the snap
      // base at 9–10 and the lens length at 11.
      viewTarget = GroupFactory.readPoint3d(data, 1);
      viewDirection = GroupFactory.readVector3d(data, 4);
      // A direction that Basis.isValid rejects is replaced by the +Z axis.
      if (!viewDirection.isValid()) {
        viewDirection = new Basis(Vector3.Z_AXIS);
      }
      ucsAngle = Angle.ofDegrees(GroupFactory.readDouble(data, 7));
      viewTwist = GroupFactory.readDouble(data, 8);
      snapBase = GroupFactory.readPoint2d(data, 9);

      lensLength = GroupFactory.readDouble(data, 11);
      if (lensLength <= 0.0) {
        lensLength = 50.0;
      }
      frontClip = GroupFactory.readDouble(data, 12);
      backClip = GroupFactory.readDouble(data, 13);
      // Item 14 sets the whole flag set. The with calls below then set single flags from their own
      // items, so those items override the matching bits from item 14.
      viewOptions = ViewportStatusFlag.ofFlag(GroupFactory.readUInt16(data, 14));
      circleZoom = GroupFactory.readInt16(data, 15);
      renderMode = ViewportRenderMode.fromValue(GroupFactory.readUInt16(data, 16));
      ucsPerViewport = GroupFactory.readBool(data, 17);
      viewOptions = viewOptions.with(ViewportStatusFlag.SnapMode,
          GroupFactory.readBool(data, 18));
      viewOptions = viewOptions.with(ViewportStatusFlag.GridMode,
          GroupFactory.readBool(data, 19));
      viewOptions = viewOptions.with(ViewportStatusFlag.IsometricSnapStyle,
          GroupFactory.readBool(data, 20));

      // Bit 1 of item 21 sets KIsoPairTop and bit 2 sets KIsoPairRight. For example, 3 sets both
      // and 2 sets only the right pair.
      final short kisoPairs = GroupFactory.readInt16(data, 21);
      viewOptions = viewOptions.with(ViewportStatusFlag.KIsoPairTop,
          (kisoPairs & 1) != 0);
      viewOptions = viewOptions.with(ViewportStatusFlag.KIsoPairRight,
          (kisoPairs & 2) != 0);

      snapAngle = Angle.ofDegrees(GroupFactory.readDouble(data, 22));
      snapSpacing = GroupFactory.readPoint2d(data, 23);
      gridSpacingX = GroupFactory.readVector2d(data, 25);
      gridSpacingY = GroupFactory.readVector2d(data, 27);
      viewOptions = viewOptions.with(ViewportStatusFlag.HidePlotMode,
          GroupFactory.readBool(data, 29));

      // read layer data
      readSuccess = true;
      EntityContainer[] frozenLayerGroups = data[30].getChildren();
      if (frozenLayerGroups != null && frozenLayerGroups.length > 0) {
        frozenLayers = new ArrayList<Layer>(frozenLayerGroups.length);
        for (EntityContainer layerGroup : frozenLayerGroups) {
          String name = layerGroup.getString(1003);
          // Layers are matched by their 1003 name in the current document, and the result of
          // findLayer is added as returned.
          Layer layer = getDocument().findLayer(name);
          frozenLayers.add(layer);
        }
      }
    } catch (DrawingException ex) {
      getDocument().notifyWarning(ex.getMessage());
    }
    return readSuccess;
  }

  private void writeLegacyViewport()
  {
    // Rebuilds the ACAD xdata group: an existing group is cleared, so any other content it held is
    // lost, and then the MVIEW name and a payload list are added. The payload follows the item
    // order that readLegacyViewport decodes, starting with version 16, so a change on one side has
    // to be mirrored on the other.
    ExtendedEntityData xdata = ensureXData();
    NamedTagGroup acadGroup = xdata.findByAppName("ACAD");

    if (acadGroup == null) {
      acadGroup = new NamedTagGroup("ACAD");
      xdata.add(acadGroup);
    } else {
      acadGroup.clear();
    }
    // add command name
    acadGroup.add(GroupFactory.appName("MVIEW"));
    MutableEntityContainer xdataMview = new ListTagGroup();
    acadGroup.add(xdataMview);

    GroupFactory.writeInt16(xdataMview, 16);
    GroupFactory.writePoint3d(xdataMview, viewTarget);
    GroupFactory.writePoint3d(xdataMview, viewDirection);
    GroupFactory.writeDouble(xdataMview, ucsAngle.toDegrees());
    GroupFactory.writeDouble(xdataMview, viewTwist);
    GroupFactory.writePoint2d(xdataMview, snapBase);
    GroupFactory.writeDouble(xdataMview, lensLength);
    GroupFactory.writeDouble(xdataMview, frontClip);
    GroupFactory.writeDouble(xdataMview, backClip);
    // The full flag mask goes into one item. The snap, grid, isometric and hide-plot flags are
    // also written separately to match the reader, which lets those items override the mask.
    GroupFactory.writeInt16(xdataMview, viewOptions.toMask().toInt());
    GroupFactory.writeInt16(xdataMview, circleZoom);
    GroupFactory.writeInt16(xdataMview, renderMode.ordinal());
    GroupFactory.writeBool(xdataMview, ucsPerViewport);
    GroupFactory.writeBool(xdataMview, viewOptions.contains(ViewportStatusFlag.SnapMode));
    GroupFactory.writeBool(xdataMview, viewOptions.contains(ViewportStatusFlag.GridMode));
    GroupFactory.writeBool(xdataMview, viewOptions.contains(ViewportStatusFlag.IsometricSnapStyle));
    // Encodes the isometric pair flags as bits: top gives 1 and right gives 2, so both set gives
    // 3.
    int pairs = 0;
    if (viewOptions.contains(ViewportStatusFlag.KIsoPairTop)) {
      pairs |= 1;
    }
    if (viewOptions.contains(ViewportStatusFlag.KIsoPairRight)) {
      pairs |= 2;
    }
    GroupFactory.writeInt16(xdataMview, pairs);
    GroupFactory.writeDouble(xdataMview, snapAngle.toDegrees());
    GroupFactory.writePoint2d(xdataMview, snapSpacing);
    GroupFactory.writePoint2d(xdataMview, gridSpacingX);
    GroupFactory.writePoint2d(xdataMview, gridSpacingY);
    GroupFactory.writeBool(xdataMview, viewOptions.contains(ViewportStatusFlag.HidePlotMode));
    // Frozen layers are written by name into a nested list, which the reader matches by name. The
    // list is added even when no layers are frozen, because the reader expects it as the last
    // payload item.
    ListTagGroup layers = new ListTagGroup();
    xdataMview.add(layers);

    if (frozenLayers != null) {
      for (Layer layer : frozenLayers) {
        // as this is nested, we must write a subgroup...
        GroupFactory.writeName(layers, layer);
      }
    }
  }

  @Override
  public Severity getImportance()
  {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
  {
    return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Name);
  }

  @Override
  protected void onAttach()
  {
    // The base attach runs first, then registration with the document. onDetach reverses these
    // steps: it removes layer updates, unregisters, and calls the base detach last.
    super.onAttach();
    getDocument().register(this);
    if (extensionData != null) {
      extensionData.applyLayerUpdate();
    }
  }

  @Override
  protected void onDetach()
  {
    if (extensionData != null) {
      extensionData.removeLayerUpdate();
    }
    getDocument().unregister(this);
    super.onDetach();
  }

  @Override
  protected DbEntity createEmpty(final Document other)
  {
    return createInstance(other);
  }
}
