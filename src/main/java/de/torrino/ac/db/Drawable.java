package de.torrino.ac.db;

import de.torrino.ac.database.CircleShapeDrawer;
import de.torrino.geom.Point3DSink;
import unnamed.Transform;

/**
 * Geometry that builds itself and draws its content onto a {@link Point3DSink}.
 */
public interface Drawable
    {
    /**
     * The segment count used when drawing without a given one.
     */
    int DEFAULT_SEGMENTS = CircleShapeDrawer.CIRCLE_SEGMENTS;

    /**
     * The tolerance below which products of directions count as zero (parallel or perpendicular).
     */
    double TOLERANCE = 1e-10;

    /**
     * Builds this element and draws it onto the given {@link Point3DSink}.
     *
     * @param pointSink a {@link Point3DSink} that receives the contents of this element.
     * @param baseTransform the transformation to apply to the final object before adding to sink.
     */
    void draw(Point3DSink pointSink, Transform baseTransform);

    /**
     * Draws the already built content of this element onto the given {@link Point3DSink}.
     *
     * @param pointSink a {@link Point3DSink} that receives the contents of this element.
     * @param baseTransform the transformation to apply to the final object before adding to sink.
     */
    void drawContent(Point3DSink pointSink, Transform baseTransform);
    }
