/*
 * Swaps the axes: bounds are wrapped in VerticalBounds, and placement moves the box by dy along x
 * and by dx along y.
 */
package de.torrino.ac.database;

import de.torrino.geom.Bounds2D;

final class VerticalOrientation implements BoxOrientation
{
  @Override
  public Bounds2D orient(Bounds2D b)
  {
    return new VerticalBounds(b);
  }

  @Override
  public void place(Box box, double dx, double dy)
  {
    box.moveBy(dy, dx);
  }

  @Override
  public String toString()
  {
    return "VERTICAL";
  }
}
