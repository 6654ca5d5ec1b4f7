/*
 * Projection kinds; each constant's ordinal is the integer MaterialMapperAttribute writes, so
 * their order matters.
 */
package unnamed;

public enum MapperProjection {
  Inherit,
  Planar,
  Box,
  Cylinder,
  Sphere;

  private static final MapperProjection[] VALUES = MapperProjection.values();

  public static MapperProjection fromIndex(int idx, MapperProjection dflt) {
    return Accessors.getOrDefault(VALUES, idx, dflt);
  }
}
