package de.torrino.ac.fonts;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

import unnamed.Vector2;

/**
 * The outline of one character of a font at a given size, with the pen movement it makes. The
 * outline starts at the pen position; the origin is where the pen stands afterwards, relative to
 * that start, so it is the advance to the next character.
 * <p>
 * Text can run horizontally or vertically; a glyph may carry a variant for vertical text. Without
 * one, vertical text uses the horizontal outline and advance.
 */
public class FontGlyph {
    /** The font the glyph belongs to. */
    private final FontFace font;
    private final double x;
    private final double y;
    private final Shape outline;
    private final FontGlyph verticalVariant;

    /**
     * @param font            the font the glyph belongs to
     * @param x               x of the advance
     * @param y               y of the advance
     * @param outline         the outline before the transform
     * @param transform       applied to the outline (for example the scale to the text size), may be
     *                        {@code null} for none
     * @param verticalVariant the glyph for vertical text, or {@code null} if it is this one
     */
    public FontGlyph(FontFace font, double x, double y, Shape outline, AffineTransform transform,
                     FontGlyph verticalVariant) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.outline = transformShape(outline, transform);
        this.verticalVariant = verticalVariant;
    }

    /**
     * Returns the advance: where the pen stands after this glyph, relative to where it started.
     *
     * @param vertical whether the text runs vertically
     * @return the advance
     */
    public Vector2 getAdvance(boolean vertical) {
        return vertical && verticalVariant != null ? verticalVariant.getAdvance(false) : Vector2.of(x, y);
    }

    /**
     * Returns the outline, placed with the pen's start position at the origin.
     *
     * @param vertical whether the text runs vertically
     * @return the outline
     */
    public Shape getOutline(boolean vertical) {
        return vertical && verticalVariant != null ? verticalVariant.getOutline(false) : outline;
    }

    /**
     * Outlines are pen strokes, as in SHX fonts, never areas to fill.
     *
     * @return {@code false}
     */
    public boolean isFilled() {
        return false;
    }

    /**
     * Applies a transform to a shape.
     *
     * @param shape     the shape
     * @param transform the transform, {@code null} for none
     * @return the transformed shape, or the shape itself without transform
     */
    protected static Shape transformShape(Shape shape, AffineTransform transform) {
        return transform == null || transform.isIdentity() ? shape : transform.createTransformedShape(shape);
    }
}
