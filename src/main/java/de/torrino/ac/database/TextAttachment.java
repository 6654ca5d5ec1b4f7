/*
 * Lists the nine MTEXT attachment points with their codes from 1 to 9, each pairing a horizontal
 * position with a vertical position. fromCode turns a code read from a file back into a constant.
 * The offset methods return negated shifts: one from the horizontal factor and the width, the
 * other from the y value of the bound selected by the vertical position.
 */
package de.torrino.ac.database;

import de.torrino.geom.Bounds2D;
import unnamed.Accessors;

/**
 * The attachment of an MTEXT object.
 *
 */
public enum TextAttachment
{
    /**
     * Codes run row by row, from top to bottom and from left to right, and each equals its ordinal
     * plus one, which fromCode relies on.
     */
    TopLeft(1, "valATTACH_TOP_LEFT", HorizontalPosition.Left, VerticalPosition.Top),
    TopCenter(2, "valATTACH_TOP_CENTER", HorizontalPosition.Center, VerticalPosition.Top),
    TopRight(3, "valATTACH_TOP_RIGHT", HorizontalPosition.Right, VerticalPosition.Top),
    MiddleLeft(4, "valATTACH_MIDDLE_LEFT", HorizontalPosition.Left, VerticalPosition.Middle),
    MiddleCenter(5, "valATTACH_MIDDLE_CENTER", HorizontalPosition.Center, VerticalPosition.Middle),
    MiddleRight(6, "valATTACH_MIDDLE_RIGHT", HorizontalPosition.Right, VerticalPosition.Middle),
    BottomLeft(7, "valATTACH_BOTTOM_LEFT", HorizontalPosition.Left, VerticalPosition.Bottom),
    BottomCenter(8, "valATTACH_BOTTOM_CENTER", HorizontalPosition.Center, VerticalPosition.Bottom),
    BottomRight(9, "valATTACH_BOTTOM_RIGHT", HorizontalPosition.Right, VerticalPosition.Bottom),;

    private final short code;
    private final String label;
    private final HorizontalPosition horizontal;
    private final VerticalPosition vertical;

    TextAttachment(int code, String label, HorizontalPosition horizontal, VerticalPosition vertical)
    {
        this.code = (short) code;
        this.label = label;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public short getCode()
    {
        return code;
    }

    public CenterMode getHorizontalAlignment()
    {
        return horizontal.getAlignment();
    }

    public double horizontalOffset(double width)
    {
        // The result is the horizontal factor times the width, negated; for example, a factor of
        // 0.5 and a width of 10 give -5.
        return -horizontal.getFactor() * width;
    }

    public double verticalOffset(Bounds2D bounds)
    {
        // The y value of the bound that the vertical position selects is negated.
        return -vertical.select(bounds).getY();
    }

    /**
     * The values are cached once, because values() builds a new array on every call.
     */
    private static final TextAttachment[] VALUES = values();

    public static TextAttachment fromCode(int code, TextAttachment defaultValue)
    {
        // The 1-based code is shifted to a 0-based index, so code 5 becomes index 4, which is
        // MiddleCenter; the default is passed to getOrDefault together with the index.
        return Accessors.getOrDefault(VALUES, code - 1, defaultValue);
    }
}
