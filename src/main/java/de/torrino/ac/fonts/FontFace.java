package de.torrino.ac.fonts;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.Shapes;
import unnamed.Transform;
import unnamed.Vector2;

/**
 * A font as text rendering uses it: glyphs by code point, vertical metrics, and the layout of a
 * line of text built from them.
 * <p>
 * Layout puts the glyphs one after the other: each starts where the pen stands, and the pen then
 * moves by the glyph's advance, whose x part is stretched by the aspect ratio and the character
 * spacing and gets the extra space added; the y part is stretched by the character spacing only.
 * Glyphs are stretched along x by the aspect ratio. A code point that the font lacks takes the
 * fallback glyph.
 */
public interface FontFace {
    /**
     * @return the name of the font
     */
    String getName();

    /**
     * @return whether this stands for a font that could not be found or read
     */
    boolean isUnknown();

    /**
     * Maps a code of this font to the Unicode character it shows.
     *
     * @param code the code in the font
     * @return the character, or {@code '\uffff'} if the font has no such code
     */
    char charAt(int code);

    /**
     * @param height the text height
     * @return the distance from the baseline to the top of regular characters
     */
    double getAscent(double height);

    /**
     * @param height the text height
     * @return the distance from the baseline to the top of the highest character
     */
    double getMaxAscent(double height);

    /**
     * @param height the text height
     * @return the distance from the baseline down to the bottom of descending characters
     */
    double getDescent(double height);

    /**
     * @param height the text height
     * @return the width of a regular character
     */
    double getCharWidth(double height);

    /**
     * Gets the glyph of a code point.
     *
     * @param codePoint the Unicode code point
     * @param size      the text height the glyph is scaled to
     * @param fallback  returned if the font has no glyph for the code point
     * @return the glyph, or the fallback
     */
    FontGlyph getGlyph(int codePoint, double size, FontGlyph fallback);

    /**
     * Gets the glyph shown for code points that the font lacks.
     *
     * @param size the text height the glyph is scaled to
     * @return the glyph, or {@code null} if the font has none
     */
    FontGlyph getFallbackGlyph(double size);

    /**
     * Sends the points of the outlines of a laid out text through a transform into a sink.
     *
     * @param target      receives the points
     * @param transform   from text coordinates to the target's coordinates
     * @param text        the text
     * @param size        the text height
     * @param aspect      the width factor
     * @param charSpacing the factor on the advance of each glyph
     * @param extraSpace  added to the x advance of each glyph
     * @param vertical    whether the text runs vertically
     */
    default void draw(Point3DSink target, Transform transform, String text, double size, double aspect,
                      double charSpacing, double extraSpace, boolean vertical) {
        layout(text, size, aspect, charSpacing, extraSpace, vertical, (glyph, placement) ->
                Shapes.emitTransformed(target, transform,
                        placement.createTransformedShape(glyph.getOutline(vertical))));
    }

    /**
     * Computes the 2D box around the outlines of a laid out text, in text coordinates.
     *
     * @return the box, invalid if no glyph has an outline
     * @see #draw(Point3DSink, Transform, String, double, double, double, double, boolean)
     */
    default BoundingBox2D getBounds2D(String text, double size, double aspect, double charSpacing,
                                      double extraSpace, boolean vertical) {
        final BoundingBox2D box = new BoundingBox2D();
        layout(text, size, aspect, charSpacing, extraSpace, vertical, (glyph, placement) ->
                forEachPoint(glyph.getOutline(vertical), placement, p -> box.addPoint(p.getX(), p.getY())));
        return box;
    }

    /**
     * Computes the 3D box around the outlines of a laid out text, in text coordinates (z is 0).
     *
     * @return the box, invalid if no glyph has an outline
     * @see #draw(Point3DSink, Transform, String, double, double, double, double, boolean)
     */
    default BoundingBox3D getBounds3D(String text, double size, double aspect, double charSpacing,
                                      double extraSpace, boolean vertical) {
        final BoundingBox3D box = new BoundingBox3D();
        layout(text, size, aspect, charSpacing, extraSpace, vertical, (glyph, placement) ->
                forEachPoint(glyph.getOutline(vertical), placement, p -> box.addPoint(p.getX(), p.getY(), 0)));
        return box;
    }

    /**
     * Computes where the pen stands after a laid out text.
     *
     * @return the end position relative to the start
     * @see #draw(Point3DSink, Transform, String, double, double, double, double, boolean)
     */
    default Vector2 measure(String text, double size, double aspect, double charSpacing,
                            double extraSpace, boolean vertical) {
        return layout(text, size, aspect, charSpacing, extraSpace, vertical, (glyph, placement) -> { });
    }

    /**
     * Lays out a text: hands each glyph with its placement (the shift to the pen position and the
     * stretch by the aspect ratio) to the consumer.
     *
     * @return the end position of the pen
     */
    private Vector2 layout(String text, double size, double aspect, double charSpacing, double extraSpace,
                           boolean vertical, BiConsumer<FontGlyph, AffineTransform> consumer) {
        final FontGlyph fallback = getFallbackGlyph(size);
        double x = 0;
        double y = 0;
        for (int i = 0; i < text.length(); ) {
            final int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            final FontGlyph glyph = getGlyph(codePoint, size, fallback);
            if (glyph == null) {
                continue;
            }
            final AffineTransform placement = AffineTransform.getTranslateInstance(x, y);
            placement.scale(aspect, 1);
            consumer.accept(glyph, placement);
            final Vector2 advance = glyph.getAdvance(vertical);
            x += advance.getX() * aspect * charSpacing + extraSpace;
            y += advance.getY() * charSpacing;
        }
        return Vector2.of(x, y);
    }

    /**
     * Hands every point of a transformed outline (curve control points included) to a consumer.
     */
    private static void forEachPoint(Shape outline, AffineTransform placement, Consumer<Point2D> consumer) {
        final double[] coords = new double[6];
        for (PathIterator it = outline.getPathIterator(placement); !it.isDone(); it.next()) {
            final int type = it.currentSegment(coords);
            final int count = type == PathIterator.SEG_CUBICTO ? 3
                    : type == PathIterator.SEG_QUADTO ? 2
                    : type == PathIterator.SEG_CLOSE ? 0 : 1;
            for (int p = 0; p < count; ++p) {
                consumer.accept(new Point2D.Double(coords[2 * p], coords[2 * p + 1]));
            }
        }
    }
}
