/*
 * Maps a numeric code to an orientation through Accessors.getOrDefault, with a caller-supplied
 * fallback.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

public enum Orientation {
  Horizontal, Vertical;

  private static final Orientation[] VALUES = values();

  public static Orientation fromCode(int code, Orientation fallback) {
    return Accessors.getOrDefault(VALUES, code, fallback);
  }
}
