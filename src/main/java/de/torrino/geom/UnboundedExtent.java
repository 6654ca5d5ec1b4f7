/*
 * An Extent spanning from negative to positive infinity. It reports both ends infinite, is
 * unbounded and has no step. Unlike NaNExtent, its step is positive infinity rather than NaN.
 */
package de.torrino.geom;

final class UnboundedExtent implements Extent
{
  @Override
  public double getMin()
  {
    return Double.NEGATIVE_INFINITY;
  }

  @Override
  public double getMax()
  {
    return Double.POSITIVE_INFINITY;
  }

  @Override
  public boolean isMinInfinite()
  {
    return true;
  }

  @Override
  public boolean isMaxInfinite()
  {
    return true;
  }

  @Override
  public boolean isUnbounded()
  {
    return true;
  }

  @Override
  public boolean hasStep()
  {
    return false;
  }

  @Override
  public double getStep()
  {
    return Double.POSITIVE_INFINITY;
  }
}
