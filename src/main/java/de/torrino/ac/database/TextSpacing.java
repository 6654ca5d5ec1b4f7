package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * Access to the line spacing of a text.
 */
public interface TextSpacing {
    /**
     * Get the drawing unit.
     *
     * @return The drawing unit
     */
    public Document getUnit();

    /**
     * Get the line spacing.
     *
     * @return The line spacing.
     * @see #getUnit()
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
