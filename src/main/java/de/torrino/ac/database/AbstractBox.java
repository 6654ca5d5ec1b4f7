package de.torrino.ac.database;

import de.torrino.util.FlagSet;

import unnamed.Vector2;

/**
 * INTERNAL: Base of the boxes. It answers for a box without stretchable content: no spread, no
 * space advance, one unit of distribution, no metrics of its own.
 */
abstract class AbstractBox implements Box, Cloneable
{
	/**
	 * The anchors used to measure text for the position of a character: the advance end counts.
	 */
	protected static final FlagSet<TextAnchor> outlineFilter = ProtoText.END_FLAGS;

	/**
	 * The anchors used to measure the content of a line: the glyphs only.
	 */
	protected static final FlagSet<TextAnchor> anchorFilter = FlagSet.noneOf(TextAnchor.class);

	@Override
	public void setSpread(Vector2 spread, boolean justify)
	{
		// nothing to stretch
	}

	@Override
	public Vector2 getOffset(boolean last)
	{
		return Vector2.ZERO;
	}

	@Override
	public void distribute(Vector2 total, boolean last)
	{
		// nothing to distribute over
	}

	@Override
	public int getLength()
	{
		return 1;
	}

	@Override
	public Vector2 getAdvance()
	{
		return null;
	}

	@Override
	public Vector2 getAscent()
	{
		return null;
	}

	@Override
	public Vector2 getDescent()
	{
		return null;
	}

	@Override
	public int getKind()
	{
		return 0;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
