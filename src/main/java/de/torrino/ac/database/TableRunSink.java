package de.torrino.ac.database;

/**
 * INTERNAL: Format handler of a table cell. A cell holds a single line, so line and paragraph
 * breaks keep collecting into the same group, and paragraph formats are ignored.
 */
class TableRunSink implements FormatHandler
{
	/**
	 * The group that receives all text of the cell.
	 */
	private final BoxGroup cell;

	/**
	 * Creates a handler for a table cell.
	 *
	 * @param cell the group receiving the text of the cell
	 */
	TableRunSink(final BoxGroup cell)
	{
		this.cell = cell;
	}

	/**
	 * Adds the pending text and stays in the cell.
	 */
	@Override
	public BoxGroup breakLine(final TextTraits font, final StringBuilder strValue, final TextSpacing intValue)
	{
		cell.flush(font, strValue);
		return cell;
	}

	@Override
	public void addParagraphFormat(final String formatString, final double scaleFactor)
	{
		// a cell has no paragraph format
	}

	@Override
	public void addLeadingText(final TextTraits text)
	{
		// a cell has no tabulators
	}

	@Override
	public void addTrailingText(final TextTraits text)
	{
		// a cell has no line breaks
	}

	@Override
	public void endLine()
	{
		// the text was added by the caller's last flush
	}
}
