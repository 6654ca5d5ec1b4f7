/*
 * Bounds2D placeholder for bounds that hold no area: any query needing a coordinate, size, center,
 * radius or rectangle throws InvalidBoundsException, while the range, intersection and 3D
 * conversion queries return shared empty values. It keeps no state, so one instance can serve
 * everywhere.
 */
package de.torrino.geom;

import java.awt.geom.Rectangle2D;

import unnamed.Point2;
import unnamed.Vector2;

/**
 * Implementation of an invalid {@link Bounds2D} object.
 * <p>
 * For all operations throwing an {@link InvalidBoundsException} if used on an empty
 * bounds object, this object behaves accordingly.
 */
final class InvalidBounds2 implements Bounds2D {
  InvalidBounds2() {
  }

  public Point2 getMin() {
    throw new InvalidBoundsException();
  }

  public Point2 getMax() {
    throw new InvalidBoundsException();
  }

  public Point2 getCenter() {
    throw new InvalidBoundsException();
  }

  public double getRadius() {
    throw new InvalidBoundsException();
  }

  public Vector2 getSize() {
    throw new InvalidBoundsException();
  }

  /**
   * Returns the empty range rather than throwing, unlike the coordinate getters.
   */
  public ValueRange getXRange() {
    return ValueRange.EMPTY;
  }

  public ValueRange getYRange() {
    return ValueRange.EMPTY;
  }

  public boolean isValid() {
    return false;
  }

  /**
   * Stateless, so returning itself is enough.
   */
  public Bounds2D toImmutable() {
    return this;
  }

  /**
   * No bounds intersect an invalid one, whatever is passed.
   */
  public boolean intersects(Bounds2D other) {
    return false;
  }

  public Point2 clamp(Point2 point) {
    throw new InvalidBoundsException();
  }

  public double getMaxSide() {
    throw new InvalidBoundsException();
  }

  public double getWidth() {
    throw new InvalidBoundsException();
  }

  public double getHeight() {
    throw new InvalidBoundsException();
  }

  /**
   * Maps to the shared Segment.EMPTY constant.
   */
  public Segment toBounds3D() {
    return Segment.EMPTY;
  }

  public Rectangle2D toRectangle2D() {
    throw new InvalidBoundsException();
  }

  @Override
  public String toString() {
    return "<INVALID BOUNDS>";
  }

}
