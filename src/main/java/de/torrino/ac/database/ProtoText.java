/*
 * Holds one run of text with copied formatting traits, an optional start offset and extra
 * decoration lines. It measures, outlines, draws, renders to shapes and splits that run. Sizes and
 * bounds come from the traits' font face, called with the same six parameters each time. The start
 * position and raw lines are kept relative to the text origin and are only shifted when results
 * are produced. The static break table is read by TextBreakIterator, and split uses that iterator
 * to find word boundaries when a line is too wide.
 */
package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.BreakIterator;
import java.util.Arrays;

import unnamed.AffineMatrix;
import unnamed.BiConsumer2;
import unnamed.MutablePoint2Impl;
import unnamed.SameTypePair;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.Transform;
import unnamed.TransformFactory;
import unnamed.Vector2;

/**
 * A piece of text with its traits, an optional start position and additional lines.
 */
public class ProtoText {
    /**
     * Largest slant, 75 degrees, that TextTraits.setSlantAngle accepts.
     */
    public static final double OBLIQUE_ANGLE = Math.toRadians(75d);

    /**
     * Indexed [left class ordinal][right class ordinal]: true means a line may break between a
     * character of the left class and one of the right class. TextBreakIterator.isBoundary reads
     * it and treats out-of-range neighbours as XX.
     */
    static final boolean[][] BREAK_TABLE;

    static {
        final int count = de.torrino.ac.fonts.LineBreakClass.values().length;

        BREAK_TABLE = new boolean[count][count];

        final int space = de.torrino.ac.fonts.LineBreakClass.SP.ordinal();
        final int text = de.torrino.ac.fonts.LineBreakClass.ID.ordinal();
        final int braces = de.torrino.ac.fonts.LineBreakClass.OP.ordinal();

        // Breaks are allowed after SP, before and after ID, and before OP unless it follows another OP
        for (int i = 0; i < count; i++) {
            // Example: BREAK_TABLE[SP][XX] and BREAK_TABLE[XX][ID] are set, but
            // BREAK_TABLE[OP][OP] stays false because of the i != braces test. Pairs covered by no
            // rule stay false.
            BREAK_TABLE[space][i] = true;
            BREAK_TABLE[text][i] = true;
            BREAK_TABLE[i][text] = true;
            BREAK_TABLE[i][braces] = i != braces;
        }
    }

    /**
     * Presets for the anchorFlags parameters of getOutline, getOutlineRaw and draw. getLines uses
     * ALL_FLAGS first and START_END_FLAGS as its fallback.
     */
    public static final de.torrino.util.FlagSet<TextAnchor> ALL_FLAGS = TextAnchor.CACHED_REGISTRY;
    public static final de.torrino.util.FlagSet<TextAnchor> START_FLAGS = de.torrino.util.FlagSet.of(new TextAnchor[]{TextAnchor.AtStart});
    public static final de.torrino.util.FlagSet<TextAnchor> END_FLAGS = de.torrino.util.FlagSet.of(new TextAnchor[]{TextAnchor.AtEnd});
    public static final de.torrino.util.FlagSet<TextAnchor> START_END_FLAGS = de.torrino.util.FlagSet.of(new TextAnchor[]{TextAnchor.AtStart, TextAnchor.AtEnd});

    private String text;
    /**
     * Offset of the text origin. Null means the origin itself; getStartX, getStartY and
     * getStartPosition report 0 in that case.
     */
    private MutablePoint2Impl startPosition;
    private final TextTraits traits;
    /**
     * Extra lines in coordinates relative to the start position. Null until addLine is first
     * called.
     */
    private Line2D lines[];

    /**
     * The traits are copied through the TextTraits copy constructor, so later changes to the
     * caller's object don't reach this text.
     */
    public ProtoText(String text, TextTraits traits) {
        this.text = text;
        this.traits = new TextTraits(traits);
    }

    /**
     * Compute outline in 3D
     * @param anchorFlags which anchors to include
     * @return bounding box
     */
    public de.torrino.geom.BoundingBox3D getOutline(de.torrino.util.FlagSet<TextAnchor> anchorFlags) {
        // Begins with the font's 3D bounds of the text alone. The anchor points and lines added
        // below are in the same unshifted coordinates.
        final de.torrino.geom.BoundingBox3D bbox = outline(text, traits);

        // Only when the text starts with a space character is the origin added, so the box reaches
        // back to x 0 for leading blanks.
        if (anchorFlags.contains(TextAnchor.AtStart) && !text.isEmpty() && Character.isSpaceChar(text.charAt(0))) {
            bbox.addPoint(new MutablePoint2Impl(0, 0));
        }
        // The end point is the full advance vector. For empty text it is still added unless
        // IgnoreEmpty is requested.
        if (anchorFlags.contains(TextAnchor.AtEnd) && (!text.isEmpty() || !anchorFlags.contains(TextAnchor.IgnoreEmpty))) {
            bbox.addPoint(new MutablePoint2Impl(getAdvance()));
        }
        if (lines != null) {
            for (int i = lines.length - 1; i >= 0; --i) {
                final Point2D start = lines[i].getP1();
                final Point2D end = lines[i].getP2();
                bbox.addPoint(new MutablePoint2Impl(start));
                bbox.addPoint(new MutablePoint2Impl(end));
            }
        }
        // Unlike getOutlineRaw, the start position does not shift the box here; it is handed to
        // appendPoint as one more point at z 0.
        if (startPosition != null) {
            bbox.appendPoint(startPosition.x, startPosition.y, 0);
        }

        return bbox;
    }

    /**
     * Compute outline in 2D
     * @param anchorFlags which anchors to include
     * @return bounding box
     */
    public de.torrino.geom.BoundingBox2D getOutlineRaw(de.torrino.util.FlagSet<TextAnchor> anchorFlags) {
        final de.torrino.geom.BoundingBox2D bbox = computeShape(text, traits);

        // Here two points are added, so the box covers the full font height at x 0 and not just
        // the baseline point.
        if (anchorFlags.contains(TextAnchor.AtStart) && !text.isEmpty() && Character.isSpaceChar(text.charAt(0))) {
            bbox.addPoint(new MutablePoint2Impl(0, 0));
            bbox.addPoint(new MutablePoint2Impl(0, traits.getSize()));
        }
        if (anchorFlags.contains(TextAnchor.AtEnd) && (!text.isEmpty() || !anchorFlags.contains(TextAnchor.IgnoreEmpty))) {
            bbox.addPoint(new MutablePoint2Impl(getAdvance()));
        }
        if (lines != null) {
            for (int i = lines.length - 1; i >= 0; --i) {
                bbox.addPoint(lines[i].getX1(), lines[i].getY1());
                bbox.addPoint(lines[i].getX2(), lines[i].getY2());
            }
        }
        // The start position moves the whole box, so anchors and lines end up in positioned
        // coordinates.
        if (startPosition != null) {
            bbox.translate(startPosition.x, startPosition.y);
        }

        return bbox;
    }

    public void draw(de.torrino.geom.Point3DSink target, Transform transform, de.torrino.util.FlagSet<TextAnchor> anchorFlags) {
        if (startPosition != null) {
            // The start offset is folded into the transform first, so the glyphs and every anchor
            // point below are shifted by it.
            transform = transform.concat(TransformFactory.translation(startPosition));
        }

        traits.getFont().draw(
                target, transform, text,
                traits.getSize(), traits.getAspectRatio(),
                traits.getCharSpacing(), traits.getExtraSpace(),
                traits.isVertical()
        );

        if (anchorFlags.contains(TextAnchor.AtStart) && !text.isEmpty() && Character.isSpaceChar(text.charAt(0))) {
            target.addPoint(transform.transformPoint3(Point3.ORIGIN));
        }
        if (anchorFlags.contains(TextAnchor.AtEnd) && (!text.isEmpty() || !anchorFlags.contains(TextAnchor.IgnoreEmpty))) {
            target.addPoint(transform.transformPoint(new MutablePoint2Impl(getAdvance())));
        }
        if (lines != null) {
            for (int i = lines.length - 1; i >= 0; --i) {
                final Point2D start = lines[i].getP1();
                final Point2D end = lines[i].getP2();
                target.addPoint(transform.transformPoint(new MutablePoint2Impl(start)));
                target.addPoint(transform.transformPoint(new MutablePoint2Impl(end)));
            }
        }
    }

    public static de.torrino.geom.BoundingBox3D outline(String text, TextTraits traits) {
        return traits.getFont().getBounds3D(
                text,
                traits.getSize(), traits.getAspectRatio(),
                traits.getCharSpacing(), traits.getExtraSpace(),
                traits.isVertical()
        );
    }

    public static de.torrino.geom.BoundingBox2D computeShape(String text, TextTraits traits) {
        return traits.getFont().getBounds2D(
                text,
                traits.getSize(), traits.getAspectRatio(),
                traits.getCharSpacing(), traits.getExtraSpace(),
                traits.isVertical()
        );
    }

    /**
     * Advance vector of the whole text with these traits. getWidth and getHeight are its x and y
     * parts.
     */
    public Vector2 getAdvance() {
        return measure(text, traits);
    }

    public static Vector2 measure(String text, TextTraits traits) {
        return traits.getFont().measure(
                text,
                traits.getSize(), traits.getAspectRatio(),
                traits.getCharSpacing(), traits.getExtraSpace(),
                traits.isVertical()
        );
    }

    public double getWidth() {
        return measureWidth(text, traits);
    }

    public static double measureWidth(String text, TextTraits traits) {
        return measure(text, traits).getX();
    }

    public double getHeight() {
        return measureHeight(text, traits);
    }

    public static double measureHeight(String text, TextTraits traits) {
        return measure(text, traits).getY();
    }

    double getStartX() {
        return startPosition != null ? startPosition.x : 0;
    }

    double getStartY() {
        return startPosition != null ? startPosition.y : 0;
    }

    public String getText() {
        return text;
    }

    public de.torrino.ac.fonts.FontFace getFont() {
        return traits.getFont();
    }

    public double getFontSize() {
        return traits.getSize();
    }

    void setPosition(double x, double y) {
        startPosition = new MutablePoint2Impl(x, y);
    }

    /**
     * Tries to split the text so that the first part fits within limit. It returns (first, rest),
     * or (null, this) when no split is made. hyphenate marks a split at a boundary where even the
     * first piece is wider than limit; such a split is only taken when force is set.
     */
    SameTypePair<ProtoText> split(double limit, boolean force) {
        boolean hyphenate = false;
        int splitPos = -1;

        de.torrino.ac.fonts.FontFace font = getFont();
        double fontSize = getFontSize();
        // Trailing spaces are trimmed before measuring, so blanks at the end never make a line
        // count as too wide.
        de.torrino.geom.BoundingBox2D textBounds = font.getBounds2D(
                trimTrailingSpaces(this.text),
                fontSize, traits.getAspectRatio(),
                traits.getCharSpacing(), traits.getExtraSpace(),
                traits.isVertical()
        );
        // An invalid box, as for empty or blank text, leaves splitPos at -1, so this text is
        // returned unsplit.
        if (textBounds.isValid()) {
            // else: empty text, splitting will not do any good
            double textWidth = textBounds.getWidth();
            if (textWidth > limit) {
                // We need to split.
                TextBreakIterator breakIterator = new TextBreakIterator();
                breakIterator.setText(this.text);

                // Example: with limit 10, a width of 25 walks forward from the start and a width
                // of 15 walks back from the end. Either way the number of boxes measured stays
                // small.
                if (textWidth > 2 * limit) {
                    // If the string is longer than 2* the limit then we will split the string at word boundaries
                    // from the front and pick the longest string that is shorter than limit.
                    
                    // skip the first split position, adjust if we get 0 because then nothing will be split off
                    int wordSplit = breakIterator.first();
                    // A boundary at offset 0 would produce an empty first part, so the walk moves
                    // on to the next boundary.
                    if (wordSplit == 0) {
                        wordSplit = breakIterator.next();
                    }
                    while (wordSplit != BreakIterator.DONE) {
                        de.torrino.geom.BoundingBox2D wordBounds = font.getBounds2D(
                                trimTrailingSpaces(this.text.substring(0, wordSplit)),
                                fontSize, traits.getAspectRatio(),
                                traits.getCharSpacing(), traits.getExtraSpace(),
                                traits.isVertical()
                        );
                        // Adding the origin measures each prefix from x 0, so any leading offset
                        // in the glyph bounds counts toward the limit.
                        wordBounds.addPoint(Point2.ORIGIN);
                        // The first prefix wider than limit ends the walk. If an earlier prefix
                        // fit, splitPos keeps that one; otherwise this too-wide boundary is taken
                        // and marked for hyphenation.
                        if (wordBounds.isValid() && wordBounds.getWidth() > limit) {
                            // This is too much, we have to take the last one!
                            if (splitPos <= 0) {
                                splitPos = wordSplit;
                                hyphenate = true;
                            }
                            break;
                        }

                        // The prefix fits, or its box is invalid, so it is the best split so far.
                        splitPos = wordSplit;

                        wordSplit = breakIterator.next();
                    }

                } else {
                    // Just take words from the back until we have a fit.
                    hyphenate = true;
                    // Starts at the end of the text and steps back through boundaries until a
                    // prefix fits. If none fits, splitPos is left at the smallest positive
                    // boundary tried and hyphenate stays true.
                    int wordSplit = breakIterator.last();
                    while (wordSplit > 0) {
                        splitPos = wordSplit;
                        de.torrino.geom.BoundingBox2D wordBounds = font.getBounds2D(
                                trimTrailingSpaces(this.text.substring(0, wordSplit)),
                                fontSize, traits.getAspectRatio(),
                                traits.getCharSpacing(), traits.getExtraSpace(),
                                traits.isVertical()
                        );
                        wordBounds.addPoint(Point2.ORIGIN);
                        if (!wordBounds.isValid()) {
                            // empty bounding box
                            break;
                        }
                        if (wordBounds.getWidth() <= limit) {
                            hyphenate = false;
                            break;
                        }
                        wordSplit = breakIterator.previous();
                    }
                }

                // A split at or after the end would leave an empty second part, so it is turned
                // into no split.
                if (splitPos >= this.text.length()) {
                    // optimization: no split
                    splitPos = -1;
                }
            }
        }

        if (splitPos > 0 && (!hyphenate || force)) {
            // The first part loses its trailing spaces and keeps this text's start position. The
            // second part keeps its leading characters and has no start position until setPosition
            // or moveStart gives it one.
            final ProtoText newFirst = new ProtoText(trimTrailingSpaces(this.text.substring(0, splitPos)), traits);
            newFirst.setPosition(getStartX(), getStartY());
            final ProtoText newSecond = new ProtoText(this.text.substring(splitPos), this.traits);

            return SameTypePair.of(newFirst, newSecond);

        } else {
            // Returned when no split point was found or when a hyphenating split was refused
            // because force is false.
            return SameTypePair.of(null, this);
        }
    }

    /**
     * Removes characters from the end while Character.isSpaceChar holds; empty or all-blank input
     * yields "".
     */
    private static String trimTrailingSpaces(String s) {
        while (!s.isEmpty() && Character.isSpaceChar(s.charAt(s.length() - 1))) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * With no start position yet, the offset is applied to the origin, so the text ends up exactly
     * at (x, y).
     */
    public void moveStart(double x, double y) {
        if (startPosition != null) {
            startPosition.addInPlace(x, y);
        } else {
            startPosition = new MutablePoint2Impl(x, y);
        }
    }

    public boolean hasOverline() {
        return traits.isOverline();
    }
    public boolean hasUnderline() {
        return traits.isUnderline();
    }
    public boolean hasStrikethrough() {
        return traits.isStrikethrough();
    }

    public double getAspectRatio() {
        return traits.getAspectRatio();
    }
    public double getSlant() {
        return traits.getSlantAngle().tan();
    }
    public Point2 getStartPosition() {
        return startPosition != null ? startPosition.toPoint() : Point2.ORIGIN;
    }
    public double getCharSpacing() {
        // Vertical text always uses a spacing factor of 1, the same rule TextTraits.getCharSpacing
        // keeps.
        return traits.isVertical() ? 1 : traits.getCharSpacing();
    }
    public double getExtraSpace() {
        return traits.getExtraSpace();
    }
    public boolean isVertical() {
        return traits.isVertical();
    }
    public TextTraits getTraits() {
        return traits;
    }

    /**
     * Grows the array by exactly one slot per call. The line is stored as given, relative to the
     * start position.
     */
    void addLine(Line2D rawLine) {
        if (lines == null) {
            lines = new Line2D[1];
        } else {
            Line2D[] newLines = new Line2D[lines.length + 1];
            System.arraycopy(lines, 0, newLines, 0, lines.length);
            lines = newLines;
        }
        lines[lines.length - 1] = rawLine;
    }

    private static final Line2D[] EMPTY_LINES = new Line2D[0];

    public Line2D[] getLines() {
        // Slots are one per raw line plus one for each of underline, strike-through and overline,
        // so the count matches the lines that get filled below.
        final int lineCount = (lines != null ? lines.length : 0) + (hasUnderline() ? 1 : 0) + (hasStrikethrough() ? 1 : 0) + (hasOverline() ? 1 : 0);
        if (lineCount == 0) {
            return EMPTY_LINES;
        }
        final Line2D result[] = new Line2D[lineCount];
        int pos = 0;

        if (lines != null) {
            for (int i = 0; i < lines.length; ++i) {
                // Raw lines are shifted by the start position so they match the positioned text.
                result[pos++] = new Line2D.Double(
                        this.startPosition.x + lines[i].getX1(),
                        this.startPosition.y + lines[i].getY1(),
                        this.startPosition.x + lines[i].getX2(),
                        this.startPosition.y + lines[i].getY2()
                );
            }
        }

        // The lining bits are 1 for underline, 2 for strike-through and 4 for overline, so any
        // nonzero value means at least one decoration line.
        if (traits.getLining() != 0) {
            // We need a bounding box of the text!
            de.torrino.geom.BoundingBox3D bbox = getOutline(ALL_FLAGS);
            // If the full outline is invalid, as for text with no ink, the start and end anchors
            // alone still give the line its length.
            if (!bbox.isValid()) {
                bbox = getOutline(START_END_FLAGS);
            }
            if (bbox.isValid()) {
                if (hasUnderline()) {
                    // Decoration heights are multiples of the font size above the start y. For
                    // size 10 and start y 0, the underline sits at -2, the strike-through at 5 and
                    // the overline at 11, each spanning the box's x range.
                    final double y = this.startPosition.y + -0.2f * traits.getSize();
                    result[pos++] = new Line2D.Double(bbox.getStartX(), y, bbox.getEndX(), y);
                }
                if (hasStrikethrough()) {
                    final double y = this.startPosition.y + 0.5f * traits.getSize();
                    result[pos++] = new Line2D.Double(bbox.getStartX(), y, bbox.getEndX(), y);
                }
                if (hasOverline()) {
                    final double y = this.startPosition.y + 1.1f * traits.getSize();
                    result[pos++] = new Line2D.Double(bbox.getStartX(), y, bbox.getEndX(), y);
                }
            }
        }

        // Debug.check verifies that every slot counted at the top was filled.
        Debug.check(pos == result.length);

        return result;
    }

    public final SameTypePair<de.torrino.geom.PathBuilder> toShapes() {
        final de.torrino.geom.PathBuilder fontPaths = de.torrino.geom.Shapes.newPath();
        final de.torrino.geom.PathBuilder linePaths = de.torrino.geom.Shapes.newPath();
        // Filled glyph outlines go into the first path. Unfilled glyphs and every line go into the
        // second.
        render((shape, isFont) -> (isFont ? fontPaths : linePaths).appendShape(shape, false));
        return SameTypePair.of(fontPaths, linePaths);
    }

    public void render(BiConsumer2<Shape, Boolean> output) {
        final de.torrino.ac.fonts.FontFace font = getFont();
        final double scale = getFontSize();
        final Point2 position = getStartPosition();
        // Glyphs are fetched at unit size, so this matrix scales them by the font size and aspect
        // ratio, adds the slant's tangent as a shear term, and places them at the start position.
        final AffineMatrix matrix = new AffineMatrix(
                scale * getAspectRatio(),
                scale * getAspectRatio() * getSlant(),
                position.getX(),
                0,
                scale,
                position.getY());

        final de.torrino.util.CodePointIterator chars = new de.torrino.util.CodePointIterator(getText());
        int codePoint = chars.current();
        int count = 0;
        double charSpacing = getCharSpacing();
        double extraSpace = getExtraSpace();
        boolean vertical = isVertical();
        while (codePoint != -1) {
            // Code points that have no glyph fall back to the font's fallback glyph, so every
            // character draws something.
            final de.torrino.ac.fonts.FontGlyph character = font.getGlyph(codePoint, 1, font.getFallbackGlyph(1));

            output.consumeBoth(
                    de.torrino.geom.Shapes.newPath(character.getOutline(vertical), matrix),
                    character.isFilled()
            );

            // After each glyph, the matrix moves by its advance times the spacing factor, plus
            // extraSpace along x only.
            final Vector2 adv = character.getAdvance(vertical);
            matrix.translate(
                    adv.getX() * charSpacing + extraSpace,
                    adv.getY() * charSpacing
            );

            codePoint = chars.advance();

            ++count;
        }

        // Decoration and extra lines come after all glyphs and are always reported as unfilled.
        for (Line2D line : getLines()) {
            output.consumeBoth(line, false);
        }
    }

    @Override
    public String toString() {
        return "ProtoText{" +
                "text='" + text + '\'' +
                ", startPosition=" + startPosition +
                ", traits=" + traits +
                ", lines=" + Arrays.toString(lines) +
                '}';
    }
}

// ProtoText
