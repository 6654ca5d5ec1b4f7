/*
 * A Segment that stands for invalid bounds. Coordinate, length and vector accessors throw
 * InvalidBoundsException. Spans return ValueRange.EMPTY, asBounds returns Bounds2D.EMPTY and
 * isValid is false, so callers must check isValid before asking for coordinates.
 */
package de.torrino.geom;

import unnamed.Point3;
import unnamed.Vector3;

final class InvalidBounds implements Segment
{
  @Override
  public Point3 getStart()
  {
    throw new InvalidBoundsException();
  }

  @Override
  public Point3 getEnd()
  {
    throw new InvalidBoundsException();
  }

  @Override
  public Point3 getMidpoint()
  {
    throw new InvalidBoundsException();
  }

  @Override
  public double getHalfLength()
  {
    throw new InvalidBoundsException();
  }

  @Override
  public Vector3 getVector()
  {
    throw new InvalidBoundsException();
  }

  @Override
  public ValueRange getXSpan()
  {
    return ValueRange.EMPTY;
  }

  @Override
  public ValueRange getYSpan()
  {
    return ValueRange.EMPTY;
  }

  @Override
  public double getMaxCoordinate()
  {
    throw new InvalidBoundsException();
  }

  @Override
  public boolean isValid()
  {
    return false;
  }

  @Override
  public Segment getOrEmpty()
  {
    // Returns itself, so getOrEmpty on invalid bounds stays invalid and never throws.
    return this;
  }

  @Override
  public double getDeltaX()
  {
    throw new InvalidBoundsException();
  }

  @Override
  public double getDeltaY()
  {
    throw new InvalidBoundsException();
  }

  @Override
  public Bounds2D asBounds()
  {
    return Bounds2D.EMPTY;
  }

  @Override
  public String toString()
  {
    return "<INVALID BOUNDS>";
  }
}
