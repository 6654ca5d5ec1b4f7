/*
 * Holds one element of a line-type pattern: a fixed base length, a flag set, and an optional
 * embedded glyph or text with its scale, rotation and offsets. The element is filled either
 * through its setters or through the read callbacks, which are keyed by group code, and write
 * emits the same codes back. After reading, readContents queues rebuildShape for any element that
 * is not default. rebuildShape turns the text style's font glyph or the element's text into an
 * outline, transformed by offset, rotation and scale. The result is cached in shape and returned
 * by getShape.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.fonts.FontFace;
import de.torrino.geom.Angle;
import de.torrino.geom.AngleUnit;
import de.torrino.geom.PathBuilder;
import de.torrino.geom.Shapes;
import de.torrino.geom.TransformedShape;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.awt.Shape;

import unnamed.AffineMap;
import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.GlyphShape;
import unnamed.GlyphSource;
import unnamed.SameTypePair;
import unnamed.ReadContext;
import unnamed.TransformFactory;

/**
 * Line definition data
 */
public class LineTypeElement implements PatternElement, ContextBase {

    /**
     * Set only by the constructor; readDouble has no case for it, and write always emits it first,
     * as code 49.
     */
    private final double baseLength;
    /**
     * Starts as PatternTypeFlag.catalog, which isDefault compares against; the EmbeddedShape and
     * EmbeddedText flags choose what rebuildShape builds.
     */
    private FlagSet<PatternTypeFlag> flags;
    /**
     * Glyph number looked up with getShapeByNumber when EmbeddedShape is set.
     */
    private short shapeIndex;
    private TextStyle textStyle;
    private double scaleFactor = 1;
    private Angle angle;
    private double offsetX;
    private double offsetY;
    private String text;
    /**
     * Cached result of rebuildShape; it stays null until a rebuild succeeds, and clones share it
     * by reference.
     */
    private TransformedShape<?> shape;

    public LineTypeElement(double baseLength) {
        this.baseLength = baseLength;
        this.flags = PatternTypeFlag.catalog;
        this.angle = Angle.ZERO_DEGREES;
    }

    /**
     * Every value is copied directly except textStyle, which is assigned by the callback given to
     * cloneWithMode in SharedCreate mode.
     */
    public LineTypeElement(LineTypeElement source, CloneSession session) {
        this.baseLength = source.baseLength;
        this.flags = source.flags;
        this.shapeIndex = source.shapeIndex;
        if (source.textStyle != null) {
            session.cloneWithMode(source.textStyle.getHandle(), CloneMode.SharedCreate, (o, t) -> textStyle = t.getObject(TextStyle.class));
        }
        this.scaleFactor = source.scaleFactor;
        this.angle = source.angle;
        this.offsetX = source.offsetX;
        this.offsetY = source.offsetY;
        this.text = source.text;
        this.shape = source.shape;
    }

    public void setFlags(FlagSet<PatternTypeFlag> flags) {
        this.flags = flags;
    }

    public void setShapeIndex(short shapeIndex) {
        this.shapeIndex = shapeIndex;
    }

    /**
     * Only this setter rebuilds the shape, using the style's document, so changes made through the
     * other setters are not reflected in shape until a later rebuild; passing null keeps the old
     * shape.
     */
    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
        if (textStyle != null) {
            rebuildShape(textStyle.getDocument());
        }
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setAngleRadians(double radians) {
        this.setAngle(Angle.ofRadians(radians));
    }

    public void setAngle(Angle angle) {
        this.angle = angle;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getBaseLength() {
        return baseLength;
    }

    public FlagSet<PatternTypeFlag> getFlags() {
        return this.flags;
    }

    public short getShapeIndex() {
        return this.shapeIndex;
    }

    public TextStyle getTextStyle() {
        return this.textStyle;
    }

    public double getScaleFactor() {
        return this.scaleFactor;
    }

    public Angle getAngle() {
        return this.angle;
    }

    public double getAngleIn(AngleUnit unit) {
        return this.angle.valueIn(unit);
    }

    public double getOffsetX() {
        return this.offsetX;
    }

    public double getOffsetY() {
        return this.offsetY;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public TransformedShape<?> getShape() {
        return this.shape;
    }

    /**
     * Scale factor, shape index and text are not checked, so an element whose only change is a
     * scale of 2 still counts as default and gets no shape in readContents.
     */
    public boolean isDefault() {
        return getFlags().equals(PatternTypeFlag.catalog)
                && this.angle.equals(Angle.ZERO_DEGREES)
                && this.offsetX == 0 && this.offsetY == 0;
    }

    /**
     * Code 46 sets the scale, 50 sets the angle (which arrives in degrees), and 44 and 45 set the
     * offsets; false tells the caller the code was not consumed.
     */
    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        switch (code) {
            case 46 :
                this.scaleFactor = value;
                return true;
            case 50:
                this.angle = Angle.ofDegrees(value);
                return true;
            case 44:
                this.offsetX = value;
                return true;
            case 45:
                this.offsetY = value;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        switch (code) {
            case 74:
                // Replaces the whole flag set with the decoded bits rather than merging them.
                this.flags = PatternTypeFlag.fromBits(value);
                return true;
            case 75:
                this.shapeIndex = value;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readLong(short code, long value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        switch (code) {
            case 9:
                this.text = value;
                return true;
            case 340:
                // A parse result of 0 leaves textStyle unchanged, but the code is still reported
                // as consumed.
                final Long longHandle = ObjectHandle.parseHandleOrZero(value);
                if (longHandle != 0L) {
                    // If the handle is already known the style is assigned now; otherwise a
                    // callback is registered with context.resolveHandle to assign it when that
                    // handle is resolved.
                    ObjectHandle handle = context.resolveHandle(longHandle);
                    if (handle != null) {
                        textStyle = handle.getObject(TextStyle.class);
                    } else {
                        context.resolveHandle(longHandle, r -> textStyle = r.getObject(TextStyle.class));
                    }
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readBytes(short code, byte[] value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        // The rebuild is queued with context.defer instead of running here, and it reads textStyle
        // when it runs, so a style set later by the resolveHandle callback is used if it arrives
        // first.
        if (!this.isDefault()) {
            // We have to create a font shape for this line type
            context.defer(() -> rebuildShape(context.getDocument()));
            return true;
        } else {
            return true;
        }
    }

    /**
     * Build the embedded shape or text of this element from its text style.
     */
    void rebuildShape(Document document) {
        // The font is looked up by the style's font file name, and only a GlyphSource can supply
        // the glyph; every failure only logs a warning and leaves the previous shape in place.
        if (this.flags.contains(PatternTypeFlag.EmbeddedShape)
                && textStyle != null) { // Need to create an embedded shape
            String fontName = textStyle.getFontFileName();
            FontFace fontFile = document.findFont(fontName, null);
            if (fontFile != null) {
                if (fontFile instanceof GlyphSource) {
                    GlyphShape glyph = ((GlyphSource) fontFile).getShapeByNumber(this.shapeIndex);
                    if (glyph != null) {
                        this.shape = new TransformedShape<>(glyph.getOutline(false, null), TransformFactory.toTransform(getTransform()), false);
                    } else {
                        Debug.warn("Didn't find shape with index %0 in font %1!", this.shapeIndex, fontName);
                    }
                } else if (fontFile.isUnknown()) {
                    Debug.warn("Linetype %0 cannot be displayed correctly because it uses unknown font %1!", this, fontName);
                } else {
                    Debug.warn("Found non-SHX file for font %0!", fontName);
                }
            } else {
                Debug.warn("Linetype %0 cannot be displayed correctly because it uses unknown font %1!", this, fontName);
            }
        }
        // When both flags are set, this branch runs second and its result replaces the glyph shape
        // built above.
        if (this.flags.contains(PatternTypeFlag.EmbeddedText)) {
            // Need to create an embedded text
            // We construct this as an entity and then display the correct glyphs
            Text t = new Text(document);
            t.setText(this.text != null ? this.text : "");
            t.visit(textStyle);
            // We use a standard text height of 1
            t.setHeight(1.0);
            FontBinding binding = t.createPainter(null);
            // If there are no glyphs, or getGlyphs returns null, shape is left as it was.
            if (binding.hasGlyphs()) {
                final ProtoText[] glyphs = binding.getGlyphs();
                if (glyphs != null) {
                    // Here, we have the correct glyphs
                    // So add them to the shape
                    boolean filled = false;
                    PathBuilder pb = Shapes.newPath();
                    // Each run adds its first shape when that path is not empty, and otherwise its
                    // second shape; filled becomes true once any run supplied a first path.
                    // Example: if run one has an empty first path and run two does not, the result
                    // is run one's second shape plus run two's first path, with filled set to
                    // true.
                    for (ProtoText tr : glyphs) {
                        SameTypePair<? extends Shape> textRunShapes = tr.toShapes();
                        PathBuilder path = (PathBuilder) textRunShapes.first;
                        if (!path.isEmptyPath()) {
                            pb.appendShape(path, false);
                            filled = true;
                        } else {
                            pb.appendShape(textRunShapes.second, false);
                        }
                    }
                    // The element's transform is combined with the binding's placement through
                    // concat.
                    this.shape = new TransformedShape<>(pb, TransformFactory.toTransform(getTransform()).concat(binding.getPlacement()), filled);
                }
            }
        }
    }

    /**
     * Only code 49 is written for versions older than MODERN. When the flag mask is 0, only codes
     * 49 and 74 are written. Code 9 is added only for EmbeddedText.
     */
    @Override
    public void write(DxfWriter o) {
        o.write(49, getBaseLength());
        if (o.getVersion().isAtLeast(de.torrino.drawing.DocumentVersion.MODERN)) {
            int bits = this.flags.toMask().toInt();
            o.write(74, bits);
            if (bits != 0) {
                o.write(75, getShapeIndex());
                o.write(340, getTextStyle(), false);

                o.write(46, getScaleFactor());
                o.write(50, getAngle());
                o.write(44, getOffsetX());
                o.write(45, getOffsetY());

                if (this.flags.contains(PatternTypeFlag.EmbeddedText)) {
                    o.write(9, this.getText(), null);
                }
            }
        }
    }

    /**
     * Composes a translation by the offsets, a rotation by the angle in radians and a uniform
     * scale by scaleFactor; both branches of rebuildShape use it.
     */
    private AffineMap getTransform() {
        return TransformFactory.translation(this.offsetX, this.offsetY)
                .compose(TransformFactory.rotation(getAngleIn(AngleUnit.Radians)))
                .compose(TransformFactory.scale(this.scaleFactor));
    }
}
