package de.torrino.geom;

/**
 * Extent with an emptiness flag and an upper bound. It also holds the shared unbounded and NaN
 * instances.
 */
public interface Extent extends Extent2
{
  Extent UNBOUNDED = new UnboundedExtent();
  Extent NAN_EXTENT = new NaNExtent();

  boolean isEmpty();

  double getUpperBound();
}
