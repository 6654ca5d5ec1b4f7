package de.torrino.ac.database;

import java.awt.Shape;

public enum PointMark {
    /**
     * Each ordinal is the mark code in PointStyle's low three bits, so keep this order.
     */
    Dot(Point2.CROSS_SHAPE),
    Empty(de.torrino.geom.Shapes.emptyEvenOddShape),
    Plus(Point2.PLUS_SHAPE),
    Cross(Point2.X_SHAPE),
    Dash(Point2.TICK_SHAPE);

    private final Shape shape;

    PointMark(Shape shape) {
        this.shape = shape;
    }
}
