package de.torrino.ac.database;

import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Bounds2D;
import de.torrino.util.FlagSet;

import java.util.Collection;
import java.util.Collections;

import unnamed.Coordinates2D;
import unnamed.FixedPoint;
import unnamed.MutablePoint2Impl;
import unnamed.SameTypePair;
import unnamed.Point2;
import unnamed.VectorConstants;
import unnamed.Vector2;

/**
 * Wraps one text run and delegates geometry to it; spread and justify only take effect when
 * collectRuns emits the runs.
 */
class ProtoTextBox extends AbstractBox
{
    private final ProtoText protoText;
    /**
     * The desired spread (as a vector).
     */
    private Vector2 spread;
    /**
     * `true` when trailing spaces are not spread.
     */
    private boolean justify;

    ProtoTextBox(final ProtoText protoText)
    {
        this.protoText = protoText;
    }

    // ==== Implementation of ProtoBox

    @Override
    public Bounds2D getBounds(final FlagSet<TextAnchor> anchor)
    {
        return protoText.getOutlineRaw(anchor);
    }

    @Override
    public void moveBy(final double dx, final double dy)
    {
        protoText.moveStart(dx, dy);
    }

    /**
     * Splits the box so that the first part is no more than the given width.
     *
     * Returns `null` when the text cannot be split.
     *
     * @param width the maximum width to hit
     * @param nearestFirst passed on to the text split
     * @return the split-up text box parts with the rest of the text in the second part
     */
    @Override
    public SameTypePair<Box> split(final double width, final boolean nearestFirst)
    {
        // The width counts from the box's left edge, so the run's own start is subtracted: width
        // 50 at start x 20 leaves 30 for the text.
        final SameTypePair<ProtoText> halfReplacement = protoText.split(width - protoText.getStartX(), nearestFirst);
        // A null first part means no split point was found.
        if (halfReplacement.first != null)
        {
            return SameTypePair.of(new ProtoTextBox(halfReplacement.first), new ProtoTextBox(halfReplacement.second));
        }
        return null;
    }

    @Override
    public Point2 getGlyph(final char delimiter)
    {
        final int pos = protoText.getText().indexOf(delimiter);
        if (pos >= 0)
        {
            // The point from getColor is used as the text start for the measuring runs.
            final Point2 start = protoText.getStartPosition();
            final ProtoText before = new ProtoText(protoText.getText().substring(0, pos), protoText.getTraits());
            before.moveStart(start.getX(), start.getY());
            // after includes the delimiter, so the result lies halfway between the delimiter's
            // edges. Example: text before ends at x 10 and with the delimiter at 14, giving 12.
            final ProtoText after = new ProtoText(protoText.getText().substring(0, pos + 1), protoText.getTraits());
            after.moveStart(start.getX(), start.getY());
            final BoundingBox3D p1 = before.getOutline(outlineFilter);
            final BoundingBox3D p2 = after.getOutline(outlineFilter);
            if (p1.isValid() && p2.isValid())
            {
                // When adding the delimiter does not widen the extent in x, the start edges are
                // averaged instead of the end edges; y of the result is always 0.
                return new MutablePoint2Impl(p1.getVector().getX() < p2.getVector().getX()
                        ? (p1.getEnd().getX() + p2.getEnd().getX()) * 0.5
                        : (p1.getStart().getX() + p2.getStart().getX()) * 0.5, 0);
            }
        }
        // null when the delimiter is absent or either outline is invalid.
        return null;
    }

    @Override
    public void layout(final MutablePoint2Impl cursor, final double extraAscent)
    {
        final Point2 corner = protoText.getStartPosition();
        // Moves the run by the difference so its start lands on the cursor, then advances the
        // cursor by the run's bounds so the next box follows; extraAscent is not used.
        protoText.moveStart(cursor.x - corner.getX(), cursor.y - corner.getY());
        cursor.translate((Coordinates2D) protoText.getAdvance());
    }

    /**
     * Returns the total advance of the spaces in this text box.
     *
     * @param lastSegment `true` to leave out trailing spaces, else `false`
     * @return the total size of those spaces
     */
    @Override
    public Vector2 getOffset(final boolean lastSegment)
    {
        // Example: "a b  " with lastSegment true skips the two trailing spaces and counts 1. The
        // width of one space comes from the traits, so any spread is not included.
        int spaceCount = 0;
        final String text = protoText.getText();
        int i = text.length() - 1;
        if (lastSegment)
        {
            while (i >= 0 && text.charAt(i) == ' ')
            {
                --i;
            }
        }
        for (; i >= 0; --i)
        {
            if (text.charAt(i) == ' ')
            {
                ++spaceCount;
            }
        }
        final Vector2 spaceGlyphAdvance = spaceCount > 0
                ? new VectorConstants(ProtoText.measure(" ", protoText.getTraits()).scale2(spaceCount))
                : Vector2.ZERO;
        return spaceGlyphAdvance;
    }

    @Override
    public void setSpread(final Vector2 horizontalStretch, final boolean justify)
    {
        this.spread = horizontalStretch;
        this.justify = justify;
    }

    /**
     * Distributes the given extent as extra space between the characters of this text.
     *
     * This must not be called after {@link #collectRuns(Collection)}.
     *
     * @param distributionTotal the length or height to distribute
     * @param isVertical        `true` to leave out the last character, else `false`
     */
    @Override
    public void distribute(final Vector2 distributionTotal, final boolean isVertical)
    {
        final TextTraits traits = protoText.getTraits();
        // Example: 5 characters and a total of 8 give 1.6 per character, or 2 when isVertical
        // leaves out the last one. With no characters left nothing is set.
        int count = protoText.getText().length();
        if (isVertical)
        {
            // Don't spread after the last character
            count -= 1;
        }
        if (count > 0)
        {
            // The component is chosen by the traits' own orientation, not by isVertical; the extra
            // space is stored on the run's traits.
            traits.setExtraSpace(traits.isVertical() ? distributionTotal.getY() / count : distributionTotal.getX() / count);
        }
    }

    /**
     * Returns the maximum number of elements to stretch.
     *
     * @return the element count
     */
    @Override
    public int getLength()
    {
        return protoText.getText().length();
    }

    @Override
    public void collectRuns(final Collection<ProtoText> nodes)
    {
        // No spread, or a factor of 1 in both directions, emits the original run unchanged.
        if (spread != null && (spread.getX() != 1 || spread.getY() != 1))
        {
            final Vector2 whiteSpaceMetrics = ProtoText.measure(" ", protoText.getTraits());
            // Each space becomes a cursor step of one space advance scaled by the spread.
            final FixedPoint whiteSpace = new FixedPoint(
                    whiteSpaceMetrics.getX() * spread.getX(),
                    whiteSpaceMetrics.getY() * spread.getY());
            final MutablePoint2Impl cursor = new MutablePoint2Impl(protoText.getStartPosition());
            String text = protoText.getText();
            if (justify)
            {
                // When justifying, trailing spaces are dropped so they add no stretched gap at the
                // end.
                text = stripTrailingSpaces(text);
            }
            final int l = text.length();
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < l; ++i)
            {
                final char c = text.charAt(i);
                if (c == ' ')
                {
                    // Each word becomes its own run at the cursor; several spaces in a row only
                    // advance the cursor.
                    if (builder.length() > 0)
                    {
                        final ProtoText textRun = new ProtoText(builder.toString(), protoText.getTraits());
                        builder.setLength(0);
                        textRun.setPosition(cursor.x, cursor.y);
                        nodes.add(textRun);
                        cursor.translate((Coordinates2D) textRun.getAdvance());
                    }
                    cursor.translate((Coordinates2D) whiteSpace);
                }
                else
                {
                    builder.append(c);
                }
            }
            // The last word is flushed here; the cursor is not advanced past it.
            if (builder.length() > 0)
            {
                final ProtoText textRun = new ProtoText(builder.toString(), protoText.getTraits());
                textRun.setPosition(cursor.x, cursor.y);
                nodes.add(textRun);
            }
        }
        else
        {
            nodes.add(protoText);
        }
    }

    private static String stripTrailingSpaces(final String text)
    {
        String result = text;
        // Only ' ' is removed, not other whitespace.
        while (result.endsWith(" "))
        {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Returns the advance of the text traits.
     *
     * @return the advance
     */
    @Override
    public Vector2 getAdvance()
    {
        // The metrics depend only on the traits, not on the text content.
        return MTextLayout.widthOffset(protoText.getTraits());
    }

    /**
     * Returns the ascent of the text traits.
     *
     * @return the ascent
     */
    @Override
    public Vector2 getAscent()
    {
        return MTextLayout.ascentVector(protoText.getTraits());
    }

    /**
     * Returns the descent of the text traits.
     *
     * @return the descent
     */
    @Override
    public Vector2 getDescent()
    {
        return MTextLayout.descentOffset(protoText.getTraits());
    }

    /**
     * Exposes the lines that are a part of this (single) line (i.e., none).
     *
     * @return an empty collection
     */
    @Override
    public Collection<Box> getChildren()
    {
        return Collections.emptyList();
    }

    @Override
    public String toString()
    {
        return "ProtoTextBox{" +
                "protoText=" + protoText +
                ", spread=" + spread +
                "} " + super.toString();
    }
}
