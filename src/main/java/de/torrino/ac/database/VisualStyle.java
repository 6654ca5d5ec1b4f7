/*
 * Lists the viewport visual styles. fromCode decodes a numeric code by ordinal position and falls
 * back to AsDisplayed.
 */
package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

/**
 * Existing visual styles.
 */
public enum VisualStyle
{
  AsDisplayed,
  Wireframe,
  Hidden,
  Rendered,
  ;
  public static final PersistentList<VisualStyle> lookupTable = PersistentList.of(values()).toList();
  public static VisualStyle fromCode(final int ordinal)
  {
    return Accessors.getOrDefault(lookupTable, ordinal, AsDisplayed);
  }
}
