/*
 * Enum whose lookup list holds values() in declaration order; fromCode hands that list, the code
 * and a fallback to Accessors.getOrDefault.
 */
package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

/**
 * Direction relative to the cutting plane.
 */
public enum CuttingPlaneDirection {
  TowardsCuttingPlane,
  AwayFromCuttingPlane;

  public static final PersistentList<CuttingPlaneDirection> lookup = PersistentList.of(values());

  @SuppressWarnings("SameParameterValue")
  public static CuttingPlaneDirection fromCode(int code, CuttingPlaneDirection defaultValue) {
    return Accessors.getOrDefault(lookup, code, defaultValue);
  }

}
