package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.Vector2;

/**
 * The IMAGEDEF object: the raster image file an image entity shows, with its size.
 */
public class ImageDefinition extends DbObjectBase<ImageDefinition> {
    private int version;
    private Vector2 imageSize;
    private String filePath;
    private boolean loaded;
    private ImageUnits clipType;
    private Vector2 pixelSize;

    /**
     * @param doc the owning document
     */
    public ImageDefinition(final Document doc) {
        super(doc);
    }

    /**
     * @param version the new class version
     */
    public void setVersion(final int version) {
        this.version = version;
    }

    /**
     * @param imageSize the new image size in pixels
     */
    public void setImageSize(final Vector2 imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * @param filePath the new path of the image file
     */
    public void setFilePath(final String filePath) {
        this.filePath = filePath;
    }

    /**
     * @param loaded the new whether the image file is loaded
     */
    public void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * @param clipType the new resolution unit of the image
     */
    public void setClipType(final ImageUnits clipType) {
        this.clipType = clipType;
    }

    /**
     * @param pixelSize the new size of one pixel in drawing units
     */
    public void setPixelSize(final Vector2 pixelSize) {
        this.pixelSize = pixelSize;
    }

    @Override
    public void accept(final DbVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * @return "IMAGEDEF"
     */
    public String getDxfName() {
        return "IMAGEDEF";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbRasterImageDef";
    }
}
