/*
 * Glyph that rescales another glyph by the reciprocal of scale. Its offset, its outline and the
 * origin taken from the source glyph's visible outline are each divided by scale. Asking for the
 * visible outline or the resolved advance returns these rescaled copies. Passing false falls back
 * to the superclass values, which were built from the outline passed to the constructor.
 */
package unnamed;

import de.torrino.ac.fonts.FontGlyph;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

class ScaledGlyph extends FontGlyph {
    private final Shape outline;
    private final Vector2 origin;

    public ScaledGlyph(GlyphShape glyph, float scale, Shape outline, Point2D offset) {
        // With scale 2, an offset of (10, 4) becomes (5, 2) and the outline is drawn at half size.
        super(glyph.getFont(), offset.getX() / scale, offset.getY() / scale, outline, AffineTransform.getScaleInstance(1.0F / scale, 1.0F / scale), null);
        Point2D origin = new Point2D.Double();
        this.outline = transformShape(glyph.getOutline(true, origin), AffineTransform.getScaleInstance(1.0F / scale, 1.0F / scale));
        this.origin = new FixedPoint(origin.getX() / scale, origin.getY() / scale);
    }

    @Override
    public Vector2 getAdvance(boolean resolve) {
        return resolve ? this.origin : super.getAdvance(false);
    }

    @Override
    public Shape getOutline(boolean visible) {
        return visible ? this.outline : super.getOutline(false);
    }
}
