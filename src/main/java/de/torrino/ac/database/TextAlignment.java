package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Alignment of multileader text lines; the codes start at 1 for left.
 */
public enum TextAlignment
{
    Left,
    Center,
    Right;

    private static final TextAlignment[] VALUES = values();

    public static TextAlignment fromCode(int code, TextAlignment defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code - 1, defaultValue);
    }

    /**
     * @return the code of this alignment, starting at 1 for left
     */
    public short getCode()
    {
        return (short) (ordinal() + 1);
    }

    /**
     * @return the attachment of multileader text with this alignment, which hangs from the top
     */
    public TextAttachment toAttachment()
    {
        switch (this) {
            case Left:
                return TextAttachment.TopLeft;
            case Right:
                return TextAttachment.TopRight;
            default:
                return TextAttachment.TopCenter;
        }
    }
}
