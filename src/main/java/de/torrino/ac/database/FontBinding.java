package de.torrino.ac.database;

import java.util.List;

import de.torrino.ac.fonts.FontSet;
import de.torrino.geom.Point3DSink;

import unnamed.Transform;
import unnamed.TransformFactory;

/**
 * A text bound to its fonts: the text runs of a shape and the transformation that places them.
 */
public class FontBinding
{
    private static final ProtoText[] NO_GLYPHS = new ProtoText[0];

    private final ShapeProvider source;
    /** The text the runs show. */
    private final String text;
    /** The runs; {@code null} if the fonts could not be resolved. */
    private final ProtoText[] glyphs;

    /**
     * Lays out the text of a shape with the given fonts.
     *
     * @param source the shape
     * @param text   the text the shape shows
     * @param fonts  the fonts, {@code null} for the document's fonts
     */
    public FontBinding(ShapeProvider source, String text, FontSet fonts)
    {
        this.source = source;
        this.text = text;
        this.glyphs = source.buildParts(fonts);
    }

    /**
     * Binds runs that are already formatted.
     *
     * @param source the shape that places the runs
     * @param runs   the runs
     * @param fonts  the fonts the runs were formatted with
     */
    public FontBinding(ShapeProvider source, List<ProtoText> runs, FontSet fonts)
    {
        this.source = source;
        final StringBuilder sb = new StringBuilder();
        runs.forEach(r -> sb.append(r.getText()));
        this.text = sb.toString();
        this.glyphs = runs.toArray(NO_GLYPHS);
    }

    /**
     * @return whether there are runs to show
     */
    public boolean hasGlyphs()
    {
        return glyphs != null && glyphs.length > 0;
    }

    /**
     * @return the runs, {@code null} if the fonts could not be resolved
     */
    public ProtoText[] getGlyphs()
    {
        return glyphs;
    }

    /**
     * @return the transformation that places the runs in the shape
     */
    public Transform getPlacement()
    {
        return source.layout(glyphs != null ? glyphs : NO_GLYPHS);
    }

    /**
     * Draws the runs.
     *
     * @param sink      the receiver of the outlines
     * @param transform the transformation of the shape's coordinates
     */
    public void draw(Point3DSink sink, Transform transform)
    {
        if (hasGlyphs())
        {
            final Transform placement = transform.compose(getPlacement());
            for (ProtoText run : glyphs)
            {
                run.draw(sink, placement, ProtoText.ALL_FLAGS);
            }
        }
    }

    @Override
    public String toString()
    {
        return "FontBinding{text='" + text + "', runs=" + (glyphs != null ? glyphs.length : 0) + '}';
    }
}
