/*
 * Maps a numeric code to an extents mode through Accessors.getOrDefault, with a caller-supplied
 * fallback.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

public enum ExtentsMode {
  ContentExtents, InsertionPoint;

  private static final ExtentsMode[] VALUES = values();

  public static ExtentsMode fromCode(int code, ExtentsMode fallback) {
    return Accessors.getOrDefault(VALUES, code, fallback);
  }
}
