/*
 * Stores two line parameters, t and u. isOnSegments requires both to lie within [0, 1].
 */
package de.torrino.geom;

public class Intersection
{
  public double t;
  public double u;

  public boolean isOnSegments()
  {
    return t >= 0 && t <= 1 && u >= 0 && u <= 1;
  }
}
