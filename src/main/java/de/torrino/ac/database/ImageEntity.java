package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.ImageLoader;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;

import unnamed.Point2;
import unnamed.Point3;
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
