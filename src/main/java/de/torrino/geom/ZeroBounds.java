/*
 * A valid Segment collapsed to the origin. Every start, end and midpoint accessor returns the
 * origin or 0.0, and the vector, length, deltas and maximum coordinate are zero. Both spans are
 * ValueRange.ZERO. getOrEmpty returns the same object.
 */
package de.torrino.geom;

import unnamed.Point3;
import unnamed.Vector3;

final class ZeroBounds implements Segment
{
  @Override
  public Point3 getStart()
  {
    return Point3.ORIGIN;
  }

  @Override
  public double getStartX()
  {
    return 0.0;
  }

  @Override
  public double getStartY()
  {
    return 0.0;
  }

  @Override
  public double getStartZ()
  {
    return 0.0;
  }

  @Override
  public Point3 getEnd()
  {
    return Point3.ORIGIN;
  }

  @Override
  public double getEndX()
  {
    return 0.0;
  }

  @Override
  public double getEndY()
  {
    return 0.0;
  }

  @Override
  public double getEndZ()
  {
    return 0.0;
  }

  @Override
  public Point3 getMidpoint()
  {
    return Point3.ORIGIN;
  }

  @Override
  public double getMidX()
  {
    return 0.0;
  }

  @Override
  public double getMidY()
  {
    return 0.0;
  }

  @Override
  public double getMidZ()
  {
    return 0.0;
  }

  @Override
  public Vector3 getVector()
  {
    return Vector3.ZERO;
  }

  @Override
  public double getLength()
  {
    return 0.0;
  }

  @Override
  public ValueRange getXSpan()
  {
    return ValueRange.ZERO;
  }

  @Override
  public ValueRange getYSpan()
  {
    return ValueRange.ZERO;
  }

  @Override
  public double getHalfLength()
  {
    return 0.0;
  }

  @Override
  public boolean isValid()
  {
    return true;
  }

  @Override
  public double getDeltaX()
  {
    return 0.0;
  }

  @Override
  public double getDeltaY()
  {
    return 0.0;
  }

  @Override
  public Bounds2D asBounds()
  {
    // Unlike the getters above, which all describe the origin, the 2D view is Bounds2D.UNBOUNDED,
    // not a zero-size box.
    return Bounds2D.UNBOUNDED;
  }

  @Override
  public Segment getOrEmpty()
  {
    return this;
  }

  @Override
  public double getMaxCoordinate()
  {
    return 0.0;
  }

  @Override
  public String toString()
  {
    // Text form showing start → end, both at the origin.
    return "<0,0,0 -> 0,0,0>";
  }
}
