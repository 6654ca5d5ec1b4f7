/*
 * Maps a numeric code to a tiling mode through Accessors.getOrDefault, falling back to Tile.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Tiling mode.
 */
public enum TileMode {
  Tile, Crop, Clamp;

  private static final TileMode[] VALUES = values();

  public static TileMode fromCode(int code) {
    return Accessors.getOrDefault(VALUES, code, Tile);
  }
}
