package de.torrino.geom;

/**
 * Extent with an emptiness flag and an upper bound. It also holds the shared unbounded and NaN
 * instances.
 */
public interface Extent extends Extent2
{
  Extent UNBOUNDED = (Extent) Extent2.UNBOUNDED;
  Extent NAN_EXTENT = (Extent) Extent2.EMPTY;

  boolean isEmpty();

  double getUpperBound();
}
