package de.torrino.ac.database;

import de.torrino.geom.Bounds2D;

/**
 * Places a box relative to the given bounds.
 */
interface BoxPlacement
{
  /**
   * Moves box relative to b, using o to map the axes it works on.
   */
  void apply(BoxOrientation o, Bounds2D b, Box box);
}
