/*
 * Two-value enum; fromCode passes lookup, built from values() in declaration order, with the code
 * and a fallback to Accessors.getOrDefault.
 */
package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

/**
 * Position relative to the view.
 */
public enum ViewPosition {
  AboveView,
  BelowView;

  public static final PersistentList<ViewPosition> lookup = PersistentList.of(values());

  @SuppressWarnings("SameParameterValue")
  public static ViewPosition fromCode(int code, ViewPosition defaultValue) {
    return Accessors.getOrDefault(lookup, code, defaultValue);
  }

}
