/*
 * Valid Bounds2D fixed at the origin with no extent. Every numeric getter answers zero directly,
 * points are Point2.ORIGIN, ranges are ValueRange.ZERO, and conversions yield Segment.ZERO or an
 * empty Rectangle2D.Double. Like InvalidBounds2 it is stateless, but isValid is true, so its
 * getters return values where InvalidBounds2 throws InvalidBoundsException.
 */
package de.torrino.geom;

import java.awt.geom.Rectangle2D;

import unnamed.Point2;
import unnamed.Vector2;

/**
 * Implementation of a {@link Bounds2D} object with zero size, located in the origin.
 */
final class ZeroBounds2 implements Bounds2D {
  ZeroBounds2() {
  }

  @Override
  public Point2 getMin() {
    return Point2.ORIGIN;
  }

  @Override
  public double getMinX() {
    return 0.0;
  }

  @Override
  public double getMinY() {
    return 0.0;
  }

  @Override
  public Point2 getMax() {
    return Point2.ORIGIN;
  }

  @Override
  public double getMaxX() {
    return 0.0;
  }

  @Override
  public double getMaxY() {
    return 0.0;
  }

  @Override
  public Point2 getCenter() {
    return Point2.ORIGIN;
  }

  @Override
  public double getCenterX() {
    return 0.0;
  }

  @Override
  public double getCenterY() {
    return 0.0;
  }

  @Override
  public Vector2 getSize() {
    return Vector2.ZERO;
  }

  @Override
  public ValueRange getXRange() {
    return ValueRange.ZERO;
  }

  @Override
  public ValueRange getYRange() {
    return ValueRange.ZERO;
  }

  @Override
  public double getMaxSide() {
    return 0.0;
  }

  @Override
  public double getWidth() {
    return 0.0;
  }

  @Override
  public double getHeight() {
    return 0.0;
  }

  @Override
  public boolean intersects(Bounds2D other) {
    // Reports no intersection with any bounds, even one that contains the origin.
    return false;
  }

  @Override
  public Point2 clamp(Point2 point) {
    // Every point clamps to the origin, the only point inside.
    return Point2.ORIGIN;
  }

  @Override
  public double getRadius() {
    return 0.0;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public Bounds2D toImmutable() {
    return this;
  }

  @Override
  public Segment toBounds3D() {
    return Segment.ZERO;
  }

  @Override
  public Rectangle2D toRectangle2D() {
    // The no-argument constructor gives a rectangle at 0,0 with width and height zero.
    return new Rectangle2D.Double();
  }

  @Override
  public String toString() {
    return "<0,0 -> 0,0>";
  }

}
