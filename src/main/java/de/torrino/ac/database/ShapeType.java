/*
 * Maps a numeric code to a shape kind through Accessors.getOrDefault, falling back to Unknown.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

public enum ShapeType {
  Unknown, Planar, Box, Cylinder, Sphere;

  private static final ShapeType[] VALUES = values();


  public static ShapeType fromCode(int code) {
    return Accessors.getOrDefault(VALUES, code, Unknown);
  }
}
