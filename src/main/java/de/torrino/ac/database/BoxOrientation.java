package de.torrino.ac.database;

import de.torrino.geom.Bounds2D;

/**
 * INTERNAL: Maps the axes the placements of a box group work on to the real axes.
 */
interface BoxOrientation
{
  /**
   * Returns the bounds as seen along the placement axes.
   */
  Bounds2D orient(Bounds2D b);

  /**
   * Moves the box by offsets given along the placement axes.
   */
  void place(Box box, double dx, double dy);
}
