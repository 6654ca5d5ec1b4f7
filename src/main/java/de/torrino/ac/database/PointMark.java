/*
 * Enumerates point marks, each holding the Shape drawn for it. PointStyle stores the ordinal in
 * its code, so the order matters.
 */
package de.torrino.ac.database;

import java.awt.Shape;

public enum PointMark {
    Dot(PointEntity.CROSS_SHAPE),
    Empty(de.torrino.geom.Shapes.emptyEvenOddShape),
    Plus(PointEntity.PLUS_SHAPE),
    Cross(PointEntity.X_SHAPE),
    Dash(PointEntity.TICK_SHAPE);

    private final Shape shape;

    PointMark(Shape shape) {
        this.shape = shape;
    }
}
