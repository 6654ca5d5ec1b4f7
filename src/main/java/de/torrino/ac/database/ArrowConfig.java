package de.torrino.ac.database;

import unnamed.FloatTag;
import unnamed.Tag;

/**
 * The dimension variables in effect for an entity: its own overrides before those of its
 * dimension style, with the entity's scale factor as DIMSCALE. Values set through this view go to
 * the overrides.
 */
class ArrowConfig implements DimVarsSource
{
  private final DimStyle style;
  private final DimVarsSource overrides;
  private final double scaleFactor;

  /**
   * @param style       the dimension style, may be {@code null}
   * @param overrides   the overrides of the entity
   * @param scaleFactor the scale factor of the entity
   */
  ArrowConfig(DimStyle style, DimVarsSource overrides, double scaleFactor)
  {
    this.style = style;
    this.overrides = overrides;
    this.scaleFactor = scaleFactor;
  }

  @Override
  public Tag get(String name)
  {
    if ("DIMSCALE".equals(name))
    {
      return new FloatTag((short) 40, scaleFactor);
    }
    final Tag own = overrides.get(name);
    if (own != null || style == null)
    {
      return own;
    }
    return style.get(name);
  }

  @Override
  public void put(String name, Tag value)
  {
    overrides.put(name, value);
  }

  @Override
  public <T extends DbEntity<T> & ClashCandidate> void put(String name, short code, T value)
  {
    overrides.put(name, code, value);
  }
}
