/*
 * Presents a Segment as Bounds2D. The start point is the minimum corner, the end is the maximum,
 * the midpoint is the center, the vector is the size and the deltas are width and height. Each
 * getter delegates to the segment on every call, so the view keeps no coordinates of its own and
 * follows whatever the segment reports.
 */
package de.torrino.geom;

import unnamed.Point2;
import unnamed.Vector2;

class BoundsView implements Bounds2D
{
  /**
   * Backing segment read by every getter.
   */
  final Segment bounds;

  BoundsView(Segment bounds)
  {
    this.bounds = bounds;
  }

  @Override
  public Point2 getMin()
  {
    return bounds.getStart().toPoint2();
  }

  @Override
  public double getMinX()
  {
    return bounds.getStartX();
  }

  @Override
  public double getMinY()
  {
    return bounds.getStartY();
  }

  @Override
  public Point2 getMax()
  {
    return bounds.getEnd().toPoint2();
  }

  @Override
  public double getMaxX()
  {
    return bounds.getEndX();
  }

  @Override
  public double getMaxY()
  {
    return bounds.getEndY();
  }

  @Override
  public Point2 getCenter()
  {
    return bounds.getMidpoint().toPoint2();
  }

  @Override
  public double getCenterX()
  {
    return bounds.getMidX();
  }

  @Override
  public double getCenterY()
  {
    return bounds.getMidY();
  }

  @Override
  public Vector2 getSize()
  {
    return bounds.getVector().toVector2();
  }

  @Override
  public ValueRange getXRange()
  {
    return bounds.getXSpan();
  }

  @Override
  public ValueRange getYRange()
  {
    return bounds.getYSpan();
  }

  @Override
  public boolean isValid()
  {
    return bounds.isValid();
  }

  @Override
  public double getWidth()
  {
    return bounds.getDeltaX();
  }

  @Override
  public double getHeight()
  {
    return bounds.getDeltaY();
  }
}
