package de.torrino.ac.database;

/**
 * INTERNAL: Handler that collects formatted text into runs or logical text boxes.
 */
class RunCollector implements FormatHandler
{
    /**
     * box receives every context created at a line break; currentBox is the one that text and
     * formats currently go to.
     */
    private final BoxGroup box;
    private LayoutContext currentBox;
    private ParagraphFormat format;

    /**
     * Creates a new handler for run or logical text boxes.
     *
     * @param logicalTextBox the logical text box to use
     * @param currentRun     the current box
     */
    RunCollector(final BoxGroup logicalTextBox,
                        final LayoutContext currentRun)
    {
        box = logicalTextBox;
        currentBox = currentRun;
        // Formats chain from here: each addParagraphFormat builds on the previous one, and each
        // new line starts with the latest.
        format = currentRun.paragraphFormat;
    }

    /**
     * Break a line (close current text box and create a new text box).
     *
     * @param font current font
     * @param strValue current text
     * @param intValue current text spacing
     * @return the new run/box
     */
    @Override
    public BoxGroup breakLine(final TextTraits font, final StringBuilder strValue, final TextSpacing intValue)
    {
        // Pending text must be flushed into the old context before it is closed, otherwise it
        // would end up on the next line.
        currentBox.flushText(font, strValue);
        currentBox.closeLine();
        currentBox = new LayoutContext(format, font, intValue);
        box.addBox(currentBox);
        return currentBox;
    }

    /**
     * Collect a paragraph style's formatting information.
     *
     * @param style     the raw style string
     * @param scaleFactor the size of an x-unit
     */
    @Override
    public void addParagraphFormat(final String style, final double scaleFactor)
    {
        // Using the current format as prototype keeps every setting the style string does not
        // mention.
        format = new ParagraphFormat(style, format, scaleFactor);
        currentBox.setParagraphFormat(format);
    }

    /**
     * Adds a leading text to the current box.
     *
     * @param text the leading text
     */
    @Override
    public void addLeadingText(final TextTraits text)
    {
        currentBox.addLeading(text);
    }

    /**
     * Adds a trailing text to the current box.
     *
     * @param text the trailing text
     */
    @Override
    public void addTrailingText(final TextTraits text)
    {
        currentBox.addTrailing(text);
    }

    /**
     * Ends the current line.
     */
    @Override
    public void endLine()
    {
        currentBox.closeLine();

    }
}
