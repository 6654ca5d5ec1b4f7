package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.ImageLoader;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;

import unnamed.Basis;
import unnamed.MutablePoint;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.Vector2;
import unnamed.Vector3;

/**
 * Base of the image entities: an image placed by an insertion point and the vectors of one
 * pixel, its display settings and its clip boundary.
 */
public abstract class ImageEntity<T extends ImageEntity<T>> extends EntityBase<T> {
    private int classVersion;
    private Point3 insertionPoint;
    private Vector3 uVector;
    private Vector3 vVector;
    private Vector2 imageSize;
    private FlagSet<ImageDisplayFlags> flags;
    private boolean clippingEnabled;
    private int brightness;
    private int contrast;
    private int fade;
    private boolean clipping;
    private ClipBoundaryType clipBoundaryType;
    private List<Point2> clipBoundary = new ArrayList<>();
    private ImageDefinition imageDef;
    private final List<ImageDefinitionReactor> reactors = new ArrayList<>();
    private ImageLoader imageLoader;

    /**
     * @param doc the owning document
     */
    protected ImageEntity(final Document doc) {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final ImageEntity<?> other = (ImageEntity<?>) source;
        this.classVersion = other.classVersion;
        this.insertionPoint = other.insertionPoint;
        this.uVector = other.uVector;
        this.vVector = other.vVector;
        this.imageSize = other.imageSize;
        this.flags = other.flags;
        this.clippingEnabled = other.clippingEnabled;
        this.brightness = other.brightness;
        this.contrast = other.contrast;
        this.fade = other.fade;
        this.clipping = other.clipping;
        this.clipBoundaryType = other.clipBoundaryType;
        this.clipBoundary = new ArrayList<>(other.clipBoundary);
        this.imageDef = cloneWithMode(other.imageDef, session, CloneMode.SharedCreate, d -> this.imageDef = d);
    }

    /**
     * @param classVersion the new class version
     */
    public void setClassVersion(final int classVersion) {
        this.classVersion = classVersion;
    }

    /**
     * @param insertionPoint the new insertion point (lower left corner)
     */
    public void setInsertionPoint(final Point3 insertionPoint) {
        this.insertionPoint = insertionPoint;
    }

    /**
     * @param uVector the new vector of one pixel along the image's X axis
     */
    public void setUVector(final Vector3 uVector) {
        this.uVector = uVector;
    }

    /**
     * @param vVector the new vector of one pixel along the image's Y axis
     */
    public void setVVector(final Vector3 vVector) {
        this.vVector = vVector;
    }

    /**
     * @param imageSize the new image size in pixels
     */
    public void setImageSize(final Vector2 imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * @param flags the new display flags
     */
    public void setFlags(final FlagSet<ImageDisplayFlags> flags) {
        this.flags = flags;
    }

    /**
     * @param clippingEnabled the new whether clipping is on
     */
    public void setClippingEnabled(final boolean clippingEnabled) {
        this.clippingEnabled = clippingEnabled;
    }

    /**
     * @param brightness the new brightness (0 to 100)
     */
    public void setBrightness(final int brightness) {
        this.brightness = brightness;
    }

    /**
     * @param contrast the new contrast (0 to 100)
     */
    public void setContrast(final int contrast) {
        this.contrast = contrast;
    }

    /**
     * @param fade the new fade (0 to 100)
     */
    public void setFade(final int fade) {
        this.fade = fade;
    }

    /**
     * @param clipping the new whether the inside (rather than the outside) of the boundary is clipped away
     */
    public void setClipping(final boolean clipping) {
        this.clipping = clipping;
    }

    /**
     * @param clipBoundaryType the new kind of the clip boundary
     */
    public void setClipBoundaryType(final ClipBoundaryType clipBoundaryType) {
        this.clipBoundaryType = clipBoundaryType;
    }

    /**
     * @param imageDef the new definition of the shown image
     */
    public void setImageDef(final ImageDefinition imageDef) {
        this.imageDef = imageDef;
    }

    /**
     * Gets the loader of the image file the definition names, which starts loading on the first
     * call; the file must have the size in pixels of this entity.
     * @return image loader, {@code null} without definition or size
     */
    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null && imageDef != null && imageSize != null) {
            imageLoader = ImageLoader.load(getDocument(), imageDef.getFilePath(), (int) imageSize.getX(), (int) imageSize.getY());
        }
        return imageLoader;
    }

    /**
     * @param clipBoundary the corners of the clip boundary (two for a rectangle), in pixels
     */
    public void setClipBoundary(final Collection<? extends Point2> clipBoundary) {
        this.clipBoundary = new ArrayList<>(clipBoundary);
    }

    /**
     * @param reactor a reactor linking this entity to its image definition
     */
    public void addReactor(final ImageDefinitionReactor reactor) {
        reactors.add(reactor);
    }

    /**
     * Reads the insertion point (10), the pixel vectors (11, 12), the size in pixels (13) and the
     * clip vertices (14, each X starting a vertex); DXF gives the coordinates one by one.
     */
    @Override
    public boolean readDouble(final short code, final double value, final ReadContext ctx) {
        switch (code) {
            case 10: case 20: case 30:
                insertionPoint = new MutablePoint(insertionPoint != null ? insertionPoint : Point3.ORIGIN);
                setCoordinate((MutablePoint) insertionPoint, code, value);
                return true;
            case 11: case 21: case 31:
                uVector = new Basis(uVector != null ? uVector : Vector3.ZERO);
                setCoordinate((Basis) uVector, code, value);
                return true;
            case 12: case 22: case 32:
                vVector = new Basis(vVector != null ? vVector : Vector3.ZERO);
                setCoordinate((Basis) vVector, code, value);
                return true;
            case 13:
                imageSize = Vector2.of(value, 0);
                return true;
            case 23:
                imageSize = Vector2.of(imageSize != null ? imageSize.getX() : 0, value);
                return true;
            case 14:
                clipBoundary.add(Point2.of(value, 0));
                return true;
            case 24:
                clipBoundary.add(Point2.of(clipBoundary.remove(clipBoundary.size() - 1).getX(), value));
                return true;
            default:
                return super.readDouble(code, value, ctx);
        }
    }

    /**
     * Reads the display flags (70), the clip boundary type (71), whether clipping is on (280),
     * brightness, contrast and fade (281 to 283) and whether the inside is clipped (290).
     */
    @Override
    public boolean readShort(final short code, final short value, final ReadContext ctx) {
        switch (code) {
            case 70: flags = ImageDisplayFlags.fromCode(value); return true;
            case 71: clipBoundaryType = ClipBoundaryType.fromCode(value); return true;
            case 280: clippingEnabled = value != 0; return true;
            case 281: brightness = value; return true;
            case 282: contrast = value; return true;
            case 283: fade = value; return true;
            case 290: clipping = value != 0; return true;
            default: return super.readShort(code, value, ctx);
        }
    }

    /**
     * Reads the class version (90).
     */
    @Override
    public boolean readInt(final short code, final int value, final ReadContext ctx) {
        if (code == 90) {
            classVersion = value;
            return true;
        }
        return super.readInt(code, value, ctx);
    }

    /**
     * Reads the handles of the image definition (340) and of its reactor (360), resolved once
     * the whole file is read.
     */
    @Override
    public boolean readString(final short code, final String value, final ReadContext ctx) {
        if ((code == 340 || code == 360) && ctx.isSubclass(getSubclassMarker())) {
            ctx.resolveHandle(ObjectHandle.parseHandleOrZero(value), handle -> {
                if (code == 340) {
                    imageDef = handle.getObject(ImageDefinition.class);
                } else if (handle.getObject(ImageDefinitionReactor.class) != null) {
                    reactors.add(handle.getObject(ImageDefinitionReactor.class));
                }
            });
            return true;
        }
        return super.readString(code, value, ctx);
    }

    /**
     * Draws the frame of the image: the four corners spanned by the pixel vectors and the size.
     */
    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        if (insertionPoint == null || uVector == null || vVector == null || imageSize == null) {
            return;
        }
        final Vector3 u = uVector.scaled(imageSize.getX());
        final Vector3 v = vVector.scaled(imageSize.getY());
        sink.addPoint(transform.transformPoint(insertionPoint));
        sink.addPoint(transform.transformPoint(insertionPoint.add(u)));
        sink.addPoint(transform.transformPoint(insertionPoint.add(u).add(v)));
        sink.addPoint(transform.transformPoint(insertionPoint.add(v)));
        sink.addPoint(transform.transformPoint(insertionPoint));
    }
}
