package de.torrino.ac.database;

/**
 * A class supporting 3d coordinates.
 */
public interface Coordinates3D
{
  /**
   * Gets the X-coordinate.
   *
   * @return the X-coordinate
   */
  double getX();

  /**
   * Gets the Y-coordinate.
   *
   * @return the Y-coordinate
   */
  double getY();

  /**
   * Gets the Z-coordinate.
   *
   * @return the Z-coordinate
   */
  double getZ();
}
