package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * Access to the line spacing of a text.
 */
public interface TextSpacing {
    /**
     * Get the drawing.
     *
     * @return The drawing
     */
    public Document getDrawing();

    /**
     * Get the line spacing.
     *
     * @return The line spacing.
     * @see #getDrawing()
     * @see #getSpacingRule()
     */
    public double getSpacing();

    /**
     * Get the line spacing rule.
     *
     * @return The line spacing rule.
     * @see #getSpacing()
     * @see #getFactor()
     */
    public LineSpacingRule getSpacingRule();

    /**
     * Get the spacing factor.
     *
     * @return The line spacing factor.
     */
    public double getFactor();
}
