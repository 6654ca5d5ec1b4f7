/*
 * An Extent without a step whose minimum, maximum and step are all NaN and which reports itself
 * invalid.
 */
package de.torrino.geom;

final class NaNExtent implements Extent
{
  @Override
  public boolean hasStep()
  {
    return false;
  }

  @Override
  public double getStep()
  {
    return Double.NaN;
  }

  @Override
  public double getMin()
  {
    return Double.NaN;
  }

  @Override
  public double getMax()
  {
    return Double.NaN;
  }

  @Override
  public boolean isValid()
  {
    return false;
  }
}
