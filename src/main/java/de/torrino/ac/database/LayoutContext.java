package de.torrino.ac.database;

import de.torrino.geom.Bounds2D;

import java.util.ArrayList;
import java.util.List;

import unnamed.MutablePoint2Impl;
import unnamed.SameTypePair;
import unnamed.Vector2;

/**
 * INTERNAL: One paragraph of a multi line text: its lines ({@link GlyphRun}s) stacked from the top
 * down. Text goes into the current line, after a tabulator into the tabulator's box. The layout
 * places the lines with the paragraph format: indents, wrapping at the paragraph width, adjustment
 * and the space before and after the paragraph.
 */
class LayoutContext extends BoxGroup
{
    /**
     * The format of this paragraph; a paragraph started at a break takes over the latest one.
     */
    ParagraphFormat paragraphFormat;
    /**
     * Gives the line spacing factor.
     */
    private final TextSpacing spacing;
    /**
     * The line receiving the text, {@code null} once the line is closed.
     */
    private GlyphRun line;
    /**
     * The group receiving flushed text: the current line or the box of its latest tabulator.
     */
    private BoxGroup target;

    /**
     * Creates a paragraph with one empty line.
     *
     * @param format  the paragraph format
     * @param state   the text state at the paragraph start
     * @param spacing gives the line spacing
     */
    LayoutContext(final ParagraphFormat format, final TextTraits state, final TextSpacing spacing)
    {
        super(false, false, state);
        this.paragraphFormat = format;
        this.spacing = spacing;
        startLine(state);
    }

    private void startLine(final TextTraits state)
    {
        line = new GlyphRun(state);
        target = line;
    }

    /**
     * @param format the new format of this paragraph
     */
    void setParagraphFormat(final ParagraphFormat format)
    {
        this.paragraphFormat = format;
    }

    /**
     * Text and stacks go into the current line (or its tabulator box), not between the lines.
     */
    @Override
    public void addBox(final TextTraits state, final Box b)
    {
        target.addBox(b);
    }

    /**
     * Adds the pending text to the current line.
     *
     * @param state the state of the text
     * @param text  the pending text, cleared afterwards
     */
    void flushText(final TextTraits state, final StringBuilder text)
    {
        flush(state, text);
    }

    /**
     * Adds a tabulator: the text that follows goes into a box that starts at the next tab stop.
     *
     * @param state the current text state
     */
    void addLeading(final TextTraits state)
    {
        final TabulatorBox tab = new TabulatorBox(paragraphFormat, state);
        line.addBox(tab);
        target = tab;
    }

    /**
     * Breaks the line inside this paragraph: the following text starts a new line.
     *
     * @param state the current text state
     */
    void addTrailing(final TextTraits state)
    {
        closeLine();
        startLine(state);
    }

    /**
     * Ends the current line, which becomes a line of this paragraph.
     */
    void closeLine()
    {
        if (line != null) {
            addBox(line);
            line = null;
        }
    }

    /**
     * Lays out the lines from the cursor down, wrapping each at the paragraph width, and leaves the
     * cursor where the next paragraph starts.
     *
     * @param cursor the top left of the paragraph, moved below it
     * @param size   the text height
     */
    @Override
    public void layout(final MutablePoint2Impl cursor, final double size)
    {
        final double width = paragraphFormat.getWidth();
        final double left0 = cursor.x;
        final double right = left0 + width - paragraphFormat.getRightIndent();
        // Lines advance downwards, so the spacing factor is handed on negated.
        final double lineSpacing = -spacing.getFactor();
        cursor.translate(0.0, -paragraphFormat.getBeforeSpace());
        final List<Box> lines = new ArrayList<>(boxes);
        boxes.clear();
        double left = left0 + paragraphFormat.getFirstLineLeft();
        for (int i = 0; i < lines.size(); i++) {
            GlyphRun current = (GlyphRun) lines.get(i);
            while (current != null) {
                current.layout(new MutablePoint2Impl(left, cursor.y), size);
                GlyphRun rest = null;
                if (width > 0) {
                    final SameTypePair<Box> parts = current.split(right, true);
                    // A break is taken only if the rest is shorter, so the wrapping ends.
                    if (parts != null && parts.second.getLength() < current.getLength()) {
                        current = (GlyphRun) parts.first;
                        rest = (GlyphRun) parts.second;
                    }
                }
                boxes.add(current);
                if (width > 0) {
                    adjust(current, left, right);
                }
                final Vector2 advance = current.layoutLine(rest == null && i == lines.size() - 1, lineSpacing);
                cursor.translate(0.0, advance.getY());
                left = left0 + paragraphFormat.getLeftIndent();
                current = rest;
            }
        }
        cursor.x = left0;
        cursor.translate(0.0, -paragraphFormat.getAfterSpace());
    }

    /**
     * Moves a laid out line between the indents as the paragraph adjustment says; justified lines
     * stay at the left.
     */
    private void adjust(final GlyphRun run, final double left, final double right)
    {
        final Bounds2D bounds = run.getBounds(DEFAULT_ANCHORS);
        if (!bounds.isValid()) {
            return;
        }
        switch (paragraphFormat.getAdjustment()) {
            case Center:
                run.moveBy((left + right) / 2 - bounds.getCenter().getX(), 0.0);
                break;
            case Right:
                run.moveBy(right - bounds.getMax().getX(), 0.0);
                break;
            default:
                break;
        }
    }
}
