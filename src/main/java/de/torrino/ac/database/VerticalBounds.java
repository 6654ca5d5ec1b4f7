package de.torrino.ac.database;

import de.torrino.geom.Bounds2D;

import unnamed.Point2;

/**
 * A view of bounds with x and y swapped, so that placements written for the x axis act on the y
 * axis of the viewed bounds.
 */
final class VerticalBounds implements Bounds2D
{
  private final Bounds2D bounds;

  VerticalBounds(Bounds2D bounds)
  {
    this.bounds = bounds;
  }

  @Override
  public Point2 getMin()
  {
    final Point2 min = bounds.getMin();
    return Point2.of(min.getY(), min.getX());
  }

  @Override
  public Point2 getMax()
  {
    final Point2 max = bounds.getMax();
    return Point2.of(max.getY(), max.getX());
  }

  @Override
  public boolean isValid()
  {
    return bounds.isValid();
  }
}
