/*
 * Tiling kinds indexed by ordinal; reordering them changes what MaterialMapperAttribute writes and
 * reads.
 */
package unnamed;

public enum MapperTiling {
  Inherit,
  Tile,
  Crop,
  Clamp,
  Mirror;

  private static final MapperTiling[] VALUES = MapperTiling.values();

  public static MapperTiling fromIndex(int idx, MapperTiling dflt) {
    return Accessors.getOrDefault(VALUES, idx, dflt);
  }
}
