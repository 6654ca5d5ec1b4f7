package de.torrino.ac.database;

import unnamed.Point3;
import unnamed.Transform;

/**
 * A description of a text shape.
 */
public interface ShapeContext {
    /**
     * Get the position of the text.
     * @return the text position
     */
    Point3 getPosition();

    double getHeight();

    String getPlainText();

    de.torrino.geom.Angle getRotationAngle();

    double getWidthFactor();

    de.torrino.geom.Angle getObliqueAngle();

    TextStyle getTextStyle();

    de.torrino.util.FlagSet<FlipAxis> getMirror();

    HorizontalAlignment getHorizontalAlign();

    VerticalAlign getVerticalAlign();

    /**
     * Get the alignment point.
     * @return an alignment point
     */
    Point3 getAlignmentPoint();

    EntityColor getColor();

    Transform getOcsTransform();

    /**
     * Compute the transformation for the given text runs.
     *
     * @param textRuns an array of text runs to be layouted
     * @return a transformation
     */
    default Transform computeLayout(ProtoText[] textRuns) {
        // Default layout delegates to MTextLayout; implementations can override it to place the
        // runs differently.
        return MTextLayout.computeTransform(this, textRuns);
    }
}
