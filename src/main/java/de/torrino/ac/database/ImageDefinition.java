package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.Vector2;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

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
     * @return the path of the image file as the drawing gives it
     */
    public String getFilePath() {
        return filePath;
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

    /**
     * Reads the file path (1).
     */
    @Override
    public boolean readString(final short code, final String value, final ReadContext ctx) {
        if (code == 1) {
            filePath = value;
            return true;
        }
        return super.readString(code, value, ctx);
    }

    /**
     * Reads the image size in pixels (10, 20) and the size of one pixel (11, 21).
     */
    @Override
    public boolean readDouble(final short code, final double value, final ReadContext ctx) {
        switch (code) {
            case 10: imageSize = Vector2.of(value, 0); return true;
            case 20: imageSize = Vector2.of(imageSize != null ? imageSize.getX() : 0, value); return true;
            case 11: pixelSize = Vector2.of(value, 0); return true;
            case 21: pixelSize = Vector2.of(pixelSize != null ? pixelSize.getX() : 0, value); return true;
            default: return super.readDouble(code, value, ctx);
        }
    }

    /**
     * Reads whether the image is loaded (280) and its resolution units (281).
     */
    @Override
    public boolean readShort(final short code, final short value, final ReadContext ctx) {
        switch (code) {
            case 280: loaded = value != 0; return true;
            case 281: clipType = ImageUnits.fromCode(value); return true;
            default: return super.readShort(code, value, ctx);
        }
    }

    /**
     * Reads the class version (90).
     */
    @Override
    public boolean readInt(final short code, final int value, final ReadContext ctx) {
        if (code == 90) {
            version = value;
            return true;
        }
        return super.readInt(code, value, ctx);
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

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final ImageDefinition other = (ImageDefinition) source;
        this.version = other.version;
        this.imageSize = other.imageSize;
        this.filePath = other.filePath;
        this.loaded = other.loaded;
        this.clipType = other.clipType;
        this.pixelSize = other.pixelSize;
    }

    /**
     * Writes class version (90), file path (1), image size in pixels (10), size of one pixel
     * (11), whether the image is loaded (280) and the resolution units (281).
     */
    @Override
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, true);
        writer.writeInt(90, version);
        writer.writeString(1, filePath);
        if (imageSize != null) {
            writer.writePoint(10, imageSize);
        }
        if (pixelSize != null) {
            writer.writePoint(11, pixelSize);
        }
        writer.writeBoolean(280, loaded);
        writer.writeShort(281, clipType != null ? clipType.ordinal() : 0);
        writeAll(writer);
    }

    @Override
    protected ImageDefinition createEmpty(final Document doc) {
        return new ImageDefinition(doc);
    }

    /**
     * Image definitions are objects, which only versions with an objects section know.
     */
    @Override
    protected boolean supports(final DocumentVersion version) {
        return version.supportsObjects();
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    /**
     * The definition holds the path of the image file.
     */
    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Path);
    }
}
