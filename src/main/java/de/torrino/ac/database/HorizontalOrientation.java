/*
 * Identity orientation: bounds pass through unchanged, and the box moves by dx and dy as given.
 */
package de.torrino.ac.database;

import de.torrino.geom.Bounds2D;

final class HorizontalOrientation implements BoxOrientation
{
  @Override
  public Bounds2D orient(Bounds2D b)
  {
    return b;
  }

  @Override
  public void place(Box box, double dx, double dy)
  {
    box.moveBy(dx, dy);
  }

  @Override
  public String toString()
  {
    return "HORIZONTAL";
  }
}
