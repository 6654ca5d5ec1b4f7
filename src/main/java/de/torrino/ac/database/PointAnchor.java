package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

/**
 * Anchor of a two-point parameter.
 */
public enum PointAnchor
{
  StartPoint,
  MidPoint;

  /**
   * Declaration order is the DXF code: StartPoint is 0 and MidPoint is 1. Reordering changes both
   * reading and writing.
   */
  public static final PersistentList<PointAnchor> allValues=PersistentList.of(values());

  /**
   * Returns the PointAnchor with the given code
   * or the defaultValue, if the code doesn't represent a known anchor.
   *
   * @param code          the code as given in DXF.
   * @param defaultAnchor the default anchor if the code is unknown.
   * @return the PointAnchor with the given code
   */
  public static PointAnchor fromCode(int code, PointAnchor defaultAnchor)
  {
    // A code outside the known anchors yields the default.
    return Accessors.getOrDefault(allValues, code, defaultAnchor);
  }
}
