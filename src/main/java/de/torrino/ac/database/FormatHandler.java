package de.torrino.ac.database;

/**
 * INTERNAL: Handler for formatted text while laying out lines.
 *
 */
interface FormatHandler
{
    /**
     * Returns the run that receives the text after the break.
     */
    BoxGroup breakLine(TextTraits font, StringBuilder strValue, TextSpacing intValue);

    void addParagraphFormat(String formatString, double scaleFactor);

    void addLeadingText(TextTraits text);

    void addTrailingText(TextTraits text);

    void endLine();
}
