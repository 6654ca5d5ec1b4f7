package de.torrino.geom;

/**
 * Extent with an optional step. It also holds the shared unbounded and NaN
 * instances.
 */
public interface Extent extends ValueRange
{
  Extent UNBOUNDED = (Extent) ValueRange.UNBOUNDED;
  Extent NAN_EXTENT = (Extent) ValueRange.EMPTY;

  boolean hasStep();

  double getStep();
}
