package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * INTERNAL: Text environment of text that is not an entity of its own, for example the cells of a
 * tolerance frame: a document, a text height and the default line spacing.
 */
class SimpleTextEnvironment implements TextEnvironment
{
	/**
	 * The line spacing of a single spaced text is 5/3 of its height.
	 */
	private static final double SINGLE_SPACING = 5.0 / 3.0;

	private final Document document;
	private final double textHeight;

	/**
	 * Creates an environment.
	 *
	 * @param document   the document of the text
	 * @param textHeight the text height
	 */
	SimpleTextEnvironment(final Document document, final double textHeight)
	{
		this.document = document;
		this.textHeight = textHeight;
	}

	@Override
	public double getTextHeight()
	{
		return textHeight;
	}

	@Override
	public Document getDrawing()
	{
		return document;
	}

	@Override
	public double getSpacing()
	{
		return SINGLE_SPACING * textHeight;
	}

	@Override
	public LineSpacingRule getSpacingRule()
	{
		return LineSpacingRule.AtLeast;
	}

	@Override
	public double getFactor()
	{
		return 1.0;
	}
}
