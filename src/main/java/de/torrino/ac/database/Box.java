package de.torrino.ac.database;

import de.torrino.geom.Bounds2D;
import de.torrino.util.FlagSet;

import java.util.Collection;

import unnamed.MutablePoint2Impl;
import unnamed.SameTypePair;
import unnamed.Point2;
import unnamed.Vector2;

/**
 * INTERNAL: A part of laid out text: a piece of text, a stack, a tabulator or a group of such
 * parts. Boxes are placed by a cursor, can be split at a line width and finally hand out the text
 * runs they hold.
 */
interface Box
{
	/**
	 * The anchors used when measuring a box for its placement relative to others: the start and
	 * the end of the text count, so spaces take up room.
	 */
	FlagSet<TextAnchor> DEFAULT_ANCHORS = ProtoText.START_END_FLAGS;

	/**
	 * The anchors used by the alignments of a group: like the default, but empty text adds no
	 * end point.
	 */
	FlagSet<TextAnchor> PLACEMENT_ANCHORS = ProtoText.ALL_FLAGS;

	/**
	 * The anchors used when looking for a line break: only the glyphs count, so trailing spaces
	 * never force a break.
	 */
	FlagSet<TextAnchor> SPLIT_ANCHORS = FlagSet.noneOf(TextAnchor.class);

	/**
	 * Returns the bounds of this box.
	 *
	 * @param anchors which anchor points count besides the glyphs
	 * @return the bounds, invalid for an empty box
	 */
	Bounds2D getBounds(FlagSet<TextAnchor> anchors);

	/**
	 * Moves this box.
	 *
	 * @param dx the horizontal offset
	 * @param dy the vertical offset
	 */
	void moveBy(double dx, double dy);

	/**
	 * Splits this box at the given x coordinate.
	 *
	 * @param x       the x coordinate where the first part has to end
	 * @param atStart whether this box starts the line
	 * @return the two parts, or {@code null} if the box cannot be split there
	 */
	SameTypePair<Box> split(double x, boolean atStart);

	/**
	 * Returns the position of the first occurrence of a character.
	 *
	 * @param c the character
	 * @return its position, or {@code null} if this box does not hold it
	 */
	Point2 getGlyph(char c);

	/**
	 * Places this box at the cursor and advances the cursor behind it.
	 *
	 * @param cursor the cursor, moved by this call
	 * @param size   the reference size of the placement
	 */
	void layout(MutablePoint2Impl cursor, double size);

	/**
	 * Sets the factors by which the spaces of this box are stretched.
	 *
	 * @param spread  the stretch factors along x and y
	 * @param justify whether trailing spaces are dropped
	 */
	void setSpread(Vector2 spread, boolean justify);

	/**
	 * Returns the advance of the stretchable spaces of this box.
	 *
	 * @param last whether this box ends the line, so that its trailing spaces do not count
	 * @return the space advance
	 */
	Vector2 getOffset(boolean last);

	/**
	 * Distributes extra room over the characters of this box.
	 *
	 * @param total the room to distribute
	 * @param last  whether this box ends the line
	 */
	void distribute(Vector2 total, boolean last);

	/**
	 * Returns the number of units the room of {@link #distribute} is shared by.
	 *
	 * @return the unit count
	 */
	int getLength();

	/**
	 * Adds the text runs of this box to the collection.
	 *
	 * @param runs the collection receiving the runs
	 */
	void collectRuns(Collection<ProtoText> runs);

	/**
	 * Returns the boxes this box consists of.
	 *
	 * @return the sub boxes, empty for a leaf box
	 */
	Collection<Box> getChildren();

	/**
	 * Returns the advance of this box, or {@code null} if it has none.
	 *
	 * @return the advance
	 */
	Vector2 getAdvance();

	/**
	 * Returns the ascent of this box, or {@code null} if it has none.
	 *
	 * @return the ascent
	 */
	Vector2 getAscent();

	/**
	 * Returns the descent of this box, or {@code null} if it has none.
	 *
	 * @return the descent
	 */
	Vector2 getDescent();

	/**
	 * Returns the kind of this box: 0 for plain boxes, 1 for stacked text.
	 *
	 * @return the kind
	 */
	int getKind();
}
