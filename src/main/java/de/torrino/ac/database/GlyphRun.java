package de.torrino.ac.database;

import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.Bounds2D;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.util.LinkedList;

import unnamed.Coordinates2D;
import unnamed.EmptyIterators;
import unnamed.MutablePoint2;
import unnamed.MutablePoint2Impl;
import unnamed.VectorConstants;
import unnamed.Vector2;

/**
 * INTERNAL:
 * LineBox that represents a single line of text.
 */
class GlyphRun extends BoxGroup
{
    /**
     * The height (text size).
     */
    private final double basicHeight;
    /**
     * The basic width (advance) of the basic text.
     */
    private final Vector2 basicAdvance;
    /**
     * The basic raw bounding box of the basic text.
     */
    private final Bounds2D basicBounds;
    /**
     * The ascent of the basic text.
     */
    private final Vector2 basicAscent;
    /**
     * The descent of the basic text.
     */
    private final Vector2 basicDescent;
    /**
     * The leading of the basic text.
     */
    private final Vector2 basicLeading;
    /**
     * The position of this text box.
     */
    private final MutablePoint2Impl position = new MutablePoint2Impl();

    /**
     * Generates an empty logical text box.
     *
     * The basic text must have variables set to the default text traits.
     *
     * @param basicText prototype of a logical text line (will not be changed)
     */
    GlyphRun(final TextTraits basicText)
    {
        // The basic metrics are taken once from the prototype and serve as fallbacks when the line
        // holds no boxes of its own or has no valid outline.
        super(true, false, basicText);
        this.basicHeight = basicText.getSize();
        this.basicAdvance = MTextLayout.widthOffset(basicText);
        this.basicBounds = MTextLayout.makeBaseline(basicText);
        basicAscent = MTextLayout.ascentVector(basicText);
        basicDescent = MTextLayout.descentOffset(basicText);
        basicLeading = MTextLayout.ascentOffset(basicText);
    }

    /**
     * Moves this text box to the specified position.
     *
     * @param topLeft     top left position
     * @param rightMargin right margin (not used, the basic height is passed on instead)
     */
    @Override
    public void layout(final MutablePoint2Impl topLeft, final double rightMargin)
    {
        // A copy of topLeft goes to super so that whatever it does with its cursor leaves the
        // caller's point untouched; position keeps the given top-left for the later corrections
        // and the outline estimate.
        super.layout(new MutablePoint2Impl(topLeft), basicHeight);
        position.set((MutablePoint2) topLeft);
    }

    /**
     * Performs the proper line layout.
     * <p>
     * Returns the translation that was applied by the line layout.
     *
     * @param isLastLine   `true` if this should be assumed to be the last line, else `false`
     * @param lineSpacing  current line spacing factor
     * @return translation by which the line was moved
     */
    public Vector2 layoutLine(final boolean isLastLine, final double lineSpacing)
    {
        // Collects the vertical correction applied to the boxes plus the scaled advance, so the
        // caller can move its cursor by the same amount.
        final VectorConstants translation = new VectorConstants();
        final Bounds2D actualBounds;
        // The last line and an empty line get no outline-based correction; only the scaled advance
        // is returned.
        if (isLastLine || boxes.isEmpty())
        {
            actualBounds = null;
        }
        else
        {
            // Calls super directly so an empty outline stays invalid instead of being replaced by
            // the basic-text estimate.
            actualBounds = super.getBounds(anchorFilter);
            if (actualBounds.isValid())
            {
                final Vector2 trailing = getAscent();
                // Example: position.y 10, content max y 14 and ascent y 3 give moveV 4 > 3, so
                // delta = 3 - 14 + 10 = -1 and the boxes move by -1 in y.
                final double moveV = actualBounds.getMax().getY() - position.y;
                final double prefereredHeight = trailing.getY();
                if (moveV > prefereredHeight)
                {
                    final double delta = prefereredHeight - actualBounds.getMax().getY() + position.y;
                    // The override also shifts position along with the boxes.
                    moveBy(0, delta);
                    translation.addInPlace(0, delta);
                }
            }
        }

        // Advance by the line advance scaled with the line spacing
        translation.add((Coordinates2D) getAdvance().scale2(lineSpacing));

        if (actualBounds != null)
        {
            if (actualBounds.isValid())
            {
                final Vector2 ascentVector = getDescent();
                if (ascentVector != null)
                {
                    final double wantedVerticalDisplacement = ascentVector.getY();
                    // Example: position.y 10, content min y 6 and descent y 3 give displacement 4
                    // > 3, so 3 - 10 + 6 = -1 is added to the returned translation; the boxes
                    // themselves are not moved here.
                    final double displacement = position.y - actualBounds.getMin().getY();
                    if (displacement > wantedVerticalDisplacement)
                    {
                        translation.addInPlace(0.0, wantedVerticalDisplacement - position.y + actualBounds.getMin().getY());
                    }
                }
                // Note that when ascentVector == null we remain at the standard position!
            }
        }
        return translation;
    }

    /**
     * Returns the outline (bounding box) of this line.
     * <p>
     * If the line has no valid outline, an estimate based on the basic text is returned.
     *
     * @param anchor the anchor filter
     * @return text box outline
     */
    @Override
    public Bounds2D getBounds(final FlagSet<TextAnchor> anchor)
    {
        // An invalid outline is replaced by the basic bounds, widened to the end of the basic
        // advance and placed at position, so an empty line still takes up space.
        final Bounds2D result = super.getBounds(anchor);
        if (!result.isValid())
        {
            final BoundingBox2D bb = new BoundingBox2D(basicBounds);
            bb.addPoint(new MutablePoint2Impl(basicAdvance));
            bb.translate(position.x, position.y);
            return bb;
        }
        return result;
    }

    /**
     * Moves everything by the given horizontal/vertical offsets.
     *
     * @param horizontal the horizontal offset
     * @param vertical   the vertical offset
     */
    @Override
    public void moveBy(final double horizontal, final double vertical)
    {
        super.moveBy(horizontal, vertical);
        // Keeps position in step with the boxes; layoutLine and the outline estimate read it.
        position.translate(horizontal, vertical);
    }

    /**
     * Returns the advance of this line.
     *
     * @return the advance
     */
    @Override
    public Vector2 getAdvance()
    {
        return java.util.Objects.requireNonNullElse(super.getAdvance(), basicAdvance);
    }

    /**
     * Returns the ascent of the line.
     *
     * @return the ascent
     */
    @Override
    public Vector2 getAscent()
    {
        return java.util.Objects.requireNonNullElse(super.getAscent(), basicAscent);
    }

    /**
     * Returns the descent of the line, falling back to the basic descent.
     *
     * @return the descent
     */
    @Override
    public Vector2 getDescent()
    {
        final Vector2 descent = super.getDescent();
        return descent != null ? descent : basicDescent;
    }

    /**
     * Creates and returns an empty copy of this line box.
     *
     * @param isLastBorder not used
     * @return an empty copy, or `null` if cloning failed
     */
    @Override
    protected BoxGroup newEmptyGroup(final boolean isLastBorder)
    {
        try
        {
            // The copy keeps all other settings but gets its own empty box list, so boxes added to
            // it do not reach this line. Returns null if cloning fails, so callers must check.
            BoxGroup result = (BoxGroup)clone();
            result.boxes = new LinkedList<>();
            return result;
        }
        catch (CloneNotSupportedException e)
        {
            Debug.warn(e);
            return null;
        }
    }

    /**
     * Gives a string representation of this LineBox.
     *
     * @return a string representation of this line box
     */
    @Override
    public String toString()
    {
        return
                "LineBox{" +
                        ", basicHeight=" + basicHeight +
                        ", basicAdvance=" + basicAdvance +
                        ", basicBounds=" + basicBounds +
                        ", basicAscent=" + basicAscent +
                        ", basicDescent=" + basicDescent +
                        ", basicLeading=" + basicLeading +
                        ", position=" + position +
                        super.toString() +
                        "} ";
    }

    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        return (GlyphRun)super.clone();
    }
}
