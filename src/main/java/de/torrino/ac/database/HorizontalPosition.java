package de.torrino.ac.database;

/**
 * Horizontal part of a text attachment: the alignment of the lines and the share of the width
 * that lies left of the attachment point.
 */
public enum HorizontalPosition
{
    Left(CenterMode.Left, 0.0),
    Center(CenterMode.Center, 0.5),
    Right(CenterMode.Right, 1.0);

    private final CenterMode alignment;
    private final double factor;

    HorizontalPosition(CenterMode alignment, double factor)
    {
        this.alignment = alignment;
        this.factor = factor;
    }

    public CenterMode getAlignment()
    {
        return alignment;
    }

    /**
     * The share of the text width left of the attachment point: 0 for left, 0.5 for center, 1 for
     * right.
     */
    public double getFactor()
    {
        return factor;
    }
}
